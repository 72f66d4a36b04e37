/*
 * Enumerates four item kinds: new items, sent items, images and films.
 */
package fragment;

enum ItemType{
    NEW_ITEM, SENT_ITEMS, IMAGE, FILMS;
}
