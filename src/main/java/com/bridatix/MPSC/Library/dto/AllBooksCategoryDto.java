package com.bridatix.MPSC.Library.dto;

import java.util.ArrayList;

/**
 * The list of book categories. Built in the app; the inner class is non-static, as in
 * new AllBooksCategoryDto().new Category().
 */
public class AllBooksCategoryDto {

    private ArrayList<Category> categories;

    public ArrayList<Category> getCategories() {
        return this.categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }


    /**
     * Id and name are strings.
     */
    public class Category {

        private String id;
        private String categoryName;

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCategoryName() {
            return this.categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}
