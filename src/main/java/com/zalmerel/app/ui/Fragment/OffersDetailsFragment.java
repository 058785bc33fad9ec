/*
 * Shows one offer from the fragment's argument bundle: an image with rounded top corners, the
 * offer's HTML text in a WebView, and a claim button that opens the offer's link. The keys
 * offer_image, offer_text and offer_link are filled by OffersFragment when it builds each page, so
 * the arguments must be set before the view is created.
 */
package com.zalmerel.app.ui.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalmerel.app.R;
import com.squareup.picasso.Picasso;

public class OffersDetailsFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_offers_detail, container, false);

        TextView btn_claim = mView.findViewById(R.id.btn_claim);
        btn_claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If no installed app can handle the link, ActivityNotFoundException is caught
                    // and the tap has no effect.
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getArguments().getString("offer_link")));
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        ImageView offerImage = mView.findViewById(R.id.offerImage);

        // View outlines and outline clipping exist from API 21; on older versions the image is
        // drawn with square corners.
        if (Build.VERSION.SDK_INT >= 21) {
            offerImage.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The rectangle extends 20 pixels below the view, so the bottom corners fall
                    // outside the view and only the top two corners show the radius of 20.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + 20, 20);
                }
            });
            offerImage.setClipToOutline(true);
        }

        WebView webView = mView.findViewById(R.id.webView);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setGeolocationEnabled(false);
        webView.getSettings().setNeedInitialFocus(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setDefaultFontSize(16);

        webView.setBackgroundColor(getContext().getResources().getColor(R.color.colortwo));
        String data = getArguments().getString("offer_text");
        // The HTML is base64-encoded and passed with the encoding "base64", so loadData decodes
        // the bytes as they are instead of reading the markup as URL-encoded text, and characters
        // such as '#' or '%' are kept.
        data = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
        webView.loadData(data, "text/html; charset=UTF-8", "base64");

        // Picasso loads the image asynchronously and sets it on the view when it arrives.
        Picasso.get()
                .load(getArguments().getString("offer_image"))
                .into(offerImage);

        return mView;

    }

}
