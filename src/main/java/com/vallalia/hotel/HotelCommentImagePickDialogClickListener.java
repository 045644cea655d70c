/*
 * Acts on the image-pick choice: item 0 stores the container's tag as currentIndex and starts
 * photo capture, item 1 starts photo choosing, and the dialog is dismissed for any choice.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class HotelCommentImagePickDialogClickListener  implements DialogInterface.OnClickListener {
    final HotelCommentImagePickClickListener owner;
    
    HotelCommentImagePickDialogClickListener(HotelCommentImagePickClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // The container's tag must be an Integer or the cast throws; item 1 leaves
                // currentIndex as it is.
                this.owner.activity.currentIndex = (Integer) this.owner.imageContainer.getTag();
                owner.activity.capturePhoto();
                break;
            case 1:
            	this.owner.activity.choosePhotos();
                break;
        }
        dialog.dismiss();
    }
}
