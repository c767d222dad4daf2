/*
 * Holder for the cells of the question-number picker; only the nested Data type has fields: an id,
 * a shown name and a type code.
 */
package com.jalririo.yingyudiandu.practise.bean;

/**
 * A cell of the question-number picker; type "1" current, "0" other, "2" filler.
 */
public class SelectListBean {

    public static class Data {
        private String id;
        private String name;
        /**
         * A string code, so it has to be compared with equals, not ==.
         */
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
