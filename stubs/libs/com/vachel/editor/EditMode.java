// Stand-in for PictureEditor (com.vachel.editor): the editing modes.
package com.vachel.editor;

public enum EditMode {
    NONE, CLIP
}
