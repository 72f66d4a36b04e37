/*
 * Enumerates three sticker actions: request a sticker, send an image, show sent images.
 */
package fragment;

enum StickerAction{
    REQUEST_STICKER, SEND_IMAGE, SHOW_SENT_IMAGES;
}
