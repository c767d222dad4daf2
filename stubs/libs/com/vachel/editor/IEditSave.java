// Stand-in for PictureEditor (com.vachel.editor): result of saving the edited picture.
package com.vachel.editor;

import android.net.Uri;

public interface IEditSave {
    void onSaveSuccess(Uri uri);

    void onSaveFailed();
}
