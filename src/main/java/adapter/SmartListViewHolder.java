/*
 * Binds one row of a SmartListAdapter in one of three layouts: a large video item, a purchase
 * package item or a transaction item. The constructor looks up only the views of the layout named
 * by the adapter's layoutId. bind switches on the same id and casts the model to VideoList,
 * PurchasePackage or Transaction. Fields of the other layouts stay null. Each branch of bind
 * catches any exception and prints its stack trace, so a wrong model type or missing view leaves
 * the row as it was or partly filled instead of stopping the list.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import helper.PicassoImageDownloader;

import ir.obdemex.dastpokht.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import model.PurchasePackage;
import model.Transaction;
import model.VideoList;

import utility.CurrentDate;

import view.CustomRatingBarSmall;

class SmartListViewHolder {
    final SmartListAdapter adapter;
    public CustomRatingBarSmall ratingBar;
    public TextView titleText;
    public TextView descriptionText;
    public ImageView bannerImage;
    public ImageView packageThumbnail;
    public TextView packageTitle;
    public TextView packageDescription;
    public TextView packagePrice;
    public TextView orderText;
    public TextView dateText;
    public TextView priceText;

    public SmartListViewHolder(SmartListAdapter adapter, View view) {
        this.adapter = adapter;

        // titleText is shared by the video and transaction layouts, both of which use the txtTitle
        // id.
        switch (adapter.layoutId) {
            // large video item layout
            case R.layout.layout_item_video_list:
                ratingBar = (CustomRatingBarSmall) view.findViewById(R.id.ratingBar);
                titleText = (TextView) view.findViewById(R.id.txtTitle);
                bannerImage = (ImageView) view.findViewById(R.id.imgBackground);
                break;
            // purchase package item layout
            case R.layout.row_package_item:

                packageThumbnail = (ImageView) view.findViewById(R.id.imgPackage);
                packageTitle = (TextView) view.findViewById(R.id.txtPackageTitle);
                packageDescription = (TextView) view.findViewById(R.id.txtPackageDescription);
                packagePrice = (TextView) view.findViewById(R.id.txtPackageAmount);
                break;
            // transaction item layout
            case R.layout.item_transaction:
                titleText = (TextView) view.findViewById(R.id.txtTitle);
                descriptionText = (TextView) view.findViewById(R.id.txtDescription);
                dateText = (TextView) view.findViewById(R.id.txtDate);
                orderText = (TextView) view.findViewById(R.id.txtOrder);
                priceText = (TextView) view.findViewById(R.id.txtPrice);
                break;
        }
    }

    /**
     * The position argument is not read by any branch.
     */
    public void bind(Object model, int position) {
        switch (adapter.layoutId) {
            case R.layout.layout_item_video_list:

                try {
                    VideoList item = (VideoList) model;

                    titleText.setText(item.title);
                    ratingBar.setRating(item.rate);
                    PicassoImageDownloader.setImageBackground(adapter.context, bannerImage, item.banner, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.layout.row_package_item:
                try {
                    PurchasePackage pp = (PurchasePackage) model;

                    packageTitle.setText(pp.title);
                    packageDescription.setText(pp.description);
                    packagePrice.setText(pp.price);
                    packageTitle.setText(pp.title);
                    PicassoImageDownloader.setImageBackground(adapter.context, packageThumbnail, pp.icon, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.layout.item_transaction:
                try {
                    Transaction transaction = (Transaction) model;

                    titleText.setText(transaction.title);
                    descriptionText.setText(transaction.description);
                    // The order line joins a string resource label, a colon and space, and the
                    // transaction's order value.
                    orderText.setText(adapter.context.getString(R.string.order) + ": " + transaction.order);
                    // The price line is the price label, the price and priceStr, separated by
                    // single spaces.
                    priceText.setText(adapter.context.getString(R.string.price) + " " + transaction.price + " " + transaction.priceStr);

                    // The pattern needs a literal T between date and time, milliseconds, and a
                    // trailing literal Z. Because Z is matched as plain text, the time is read in
                    // the device's default zone. Text in any other form makes parse throw, and the
                    // catch below then leaves dateText unchanged.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss.SSS'Z'");
                    Date date = sdf.parse(transaction.date);

                    // CurrentDate converts the parsed Date, and its year, month and day are shown
                    // joined by slashes.
                    CurrentDate fetchedDate = new CurrentDate(date);
                    dateText.setText(fetchedDate.getYear() + "/" + fetchedDate.getMonth() + "/" + fetchedDate.getDay());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }

    }
}
