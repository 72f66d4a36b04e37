/*
 * Enumerates two list filters: new items or sent items.
 */
package fragment;

enum ListFilter{
    NEW_ITEM, SENT_ITEMS;
}
