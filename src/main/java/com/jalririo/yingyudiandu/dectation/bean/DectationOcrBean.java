package com.jalririo.yingyudiandu.dectation.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Answer of DECTATION_HWOCR: the handwriting found on the sheet, as blocks of lines, each line with
 * its box (top_left, right_bottom in pixels of the uploaded picture) and its words.
 */
public class DectationOcrBean extends GsonResultok {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Any of these lists can be null when the server leaves the key out.
         */
        private List<Block> block;

        public List<Block> getBlock() {
            return block;
        }
    }

    public static class Block {
        private List<Line> line;

        public List<Line> getLine() {
            return line;
        }
    }

    public static class Line {
        private Location location;
        private List<Word> word;
        /**
         * Set by the app once the line is matched in the first pass; not sent by the server.
         */
        private boolean is_first;

        public Location getLocation() {
            return location;
        }

        public List<Word> getWord() {
            return word;
        }

        public boolean getIs_first() {
            return is_first;
        }

        public void setIs_first(boolean is_first) {
            this.is_first = is_first;
        }
    }

    public static class Location {
        private Top_left top_left;
        private Right_bottom right_bottom;

        public Top_left getTop_left() {
            return top_left;
        }

        public Right_bottom getRight_bottom() {
            return right_bottom;
        }
    }

    public static class Word {
        private String content;

        public String getContent() {
            return content;
        }
    }

    public static class Top_left {
        /**
         * Pixels of the uploaded picture, not of the screen, so scale before drawing over the
         * preview.
         */
        private int x;
        private int y;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }

    public static class Right_bottom {
        private int x;
        private int y;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }
}
