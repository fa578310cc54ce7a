package com.meltevia.integrate.callback;

/**
 * Result of saving a photo.
 */
public interface SavePhotoCallBack {
    void savePhotoResult(boolean isSaveSuccess, String photoFilePath);
}
