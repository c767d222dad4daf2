package com.jalririo.yingyudiandu.me.bean;

/**
 * A tile of the Me grid: its name and icon.
 */
public class MeItemBean {

    public static class Data {
        private String name;
        private int image;

        /**
         * Both fields are set here and have no setters, so a tile cannot change after it is built.
         */
        public Data(String name, int image) {
            this.name = name;
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public int getImage() {
            return image;
        }
    }
}
