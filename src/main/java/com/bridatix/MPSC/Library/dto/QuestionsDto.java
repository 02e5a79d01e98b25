/*
 * Holds one question as strings: its text, exam, four option texts, the correct option, image and
 * tabular ids, explanation, test id and timestamp. Two further fields, an attempted flag and the
 * user's answer, are transient, which keeps them apart from the serialized question data. Every
 * accessor reads or writes its field directly, with no checks.
 */
package com.bridatix.MPSC.Library.dto;

public class QuestionsDto {

    public boolean isAttempted() {
        return this.isAttempted;
    }

    public void setAttempted(boolean attempted) {
        this.isAttempted = attempted;
    }

    public int getUserAns() {
        return this.userAns;
    }

    public void setUserAns(int userAns) {
        this.userAns = userAns;
    }

    /**
     * Because the field is transient, Java serialization and Gson with default settings skip it:
     * it is never written out, and an instance built through the no-argument constructor starts
     * with the initializer's false.
     */
    transient private boolean isAttempted = false;

    /**
     * Also transient, and it starts at 0. It is an int while ques_corrOpt is a String, so
     * comparing the two needs a conversion.
     */
    transient private int userAns = 0;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQues_desc() {
        return this.ques_desc;
    }

    public void setQues_desc(String ques_desc) {
        this.ques_desc = ques_desc;
    }

    public String getQues_exam() {
        return this.ques_exam;
    }

    public void setQues_exam(String ques_exam) {
        this.ques_exam = ques_exam;
    }

    public String getQues_opt1() {
        return this.ques_opt1;
    }

    public void setQues_opt1(String ques_opt1) {
        this.ques_opt1 = ques_opt1;
    }

    public String getQues_opt2() {
        return this.ques_opt2;
    }

    public void setQues_opt2(String ques_opt2) {
        this.ques_opt2 = ques_opt2;
    }

    public String getQues_opt3() {
        return this.ques_opt3;
    }

    public void setQues_opt3(String ques_opt3) {
        this.ques_opt3 = ques_opt3;
    }

    public String getQues_opt4() {
        return this.ques_opt4;
    }

    public void setQues_opt4(String ques_opt4) {
        this.ques_opt4 = ques_opt4;
    }

    public String getQues_corrOpt() {
        return this.ques_corrOpt;
    }

    public void setQues_corrOpt(String ques_corrOpt) {
        this.ques_corrOpt = ques_corrOpt;
    }

    public String getImage_id() {
        return this.image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getTabular_id() {
        return this.tabular_id;
    }

    public void setTabular_id(String tabular_id) {
        this.tabular_id = tabular_id;
    }

    public String getQues_explanation() {
        return this.ques_explanation;
    }

    public void setQues_explanation(String ques_explanation) {
        this.ques_explanation = ques_explanation;
    }

    public String getQues_testid() {
        return this.ques_testid;
    }

    public void setQues_testid(String ques_testid) {
        this.ques_testid = ques_testid;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    private String id;

    private String ques_desc;

    private String ques_exam;

    private String ques_opt1;

    private String ques_opt2;

    private String ques_opt3;

    private String ques_opt4;

    private String ques_corrOpt;

    private String image_id;


    /**
     * Like image_id, this is only a string id; the data it refers to is not held in this object.
     */
    private String tabular_id;
    private String ques_explanation;

    private String ques_testid;

    private String timestamp;
}
