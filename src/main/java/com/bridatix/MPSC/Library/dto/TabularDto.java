/*
 * Holds a two-column table as strings: an id, a heading for each column (ColumnA, ColumnB) and
 * five cell values per column (A1 to A5, B1 to B5). Each getter returns its field unchanged, so
 * any cell that was never set comes back null.
 */
package com.bridatix.MPSC.Library.dto;

public class TabularDto {

    private String id;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getColumnA() {
        return this.ColumnA;
    }

    public void setColumnA(String columnA) {
        this.ColumnA = columnA;
    }

    public String getA1() {
        return this.A1;
    }

    public void setA1(String a1) {
        this.A1 = a1;
    }

    public String getA2() {
        return this.A2;
    }

    public void setA2(String a2) {
        this.A2 = a2;
    }

    public String getA3() {
        return this.A3;
    }

    public void setA3(String a3) {
        this.A3 = a3;
    }

    public String getA4() {
        return this.A4;
    }

    public void setA4(String a4) {
        this.A4 = a4;
    }

    public String getA5() {
        return this.A5;
    }

    public void setA5(String a5) {
        this.A5 = a5;
    }

    public String getColumnB() {
        return this.ColumnB;
    }

    public void setColumnB(String columnB) {
        this.ColumnB = columnB;
    }

    public String getB1() {
        return this.B1;
    }

    public void setB1(String b1) {
        this.B1 = b1;
    }

    public String getB2() {
        return this.B2;
    }

    public void setB2(String b2) {
        this.B2 = b2;
    }

    public String getB3() {
        return this.B3;
    }

    public void setB3(String b3) {
        this.B3 = b3;
    }

    public String getB4() {
        return this.B4;
    }

    public void setB4(String b4) {
        this.B4 = b4;
    }

    public String getB5() {
        return this.B5;
    }

    public void setB5(String b5) {
        this.B5 = b5;
    }

    /**
     * The fields are capitalized, so a mapper keyed on field names, as Gson is by default, uses
     * keys such as ColumnA and A1, while the accessors are named getColumnA and getA1.
     */
    private String ColumnA;

    private String A1;

    private String A2;

    private String A3;

    private String A4;

    private String A5;

    private String ColumnB;

    private String B1;

    private String B2;

    private String B3;

    private String B4;

    private String B5;
}
