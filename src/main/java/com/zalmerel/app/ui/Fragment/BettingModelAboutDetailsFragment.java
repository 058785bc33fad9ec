/*
 * Shows one "about" entry: an image with rounded top corners above an HTML text in a WebView. Both
 * come from the arguments "offer_image" and "offer_text", which BettingModelAboutFragment sets for
 * each entry.
 */
package com.zalmerel.app.ui.Fragment;

import android.graphics.Outline;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zalmerel.app.R;
import com.squareup.picasso.Picasso;

public class BettingModelAboutDetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_betting_model_about_detail, container, false);

        final ImageView offerImage = view.findViewById(R.id.offerImage);
        offerImage.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int curveRadius = 20;
                // The outline extends 20px below the view, so only the top two corners are rounded
                // at radius 20 and the bottom curve is clipped away.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight()+20, curveRadius);
            }
        });

        offerImage.setClipToOutline(true);
        WebView webView_about = view.findViewById(R.id.WV_about);

        webView_about.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView_about.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Only images from the network are blocked, so remote img tags in the HTML are not
        // fetched.
        webView_about.getSettings().setBlockNetworkImage(true);
        webView_about.getSettings().setLoadsImagesAutomatically(true);
        webView_about.getSettings().setGeolocationEnabled(false);
        webView_about.getSettings().setNeedInitialFocus(false);
        webView_about.getSettings().setSaveFormData(false);
        webView_about.getSettings().setDefaultFontSize(16);
        webView_about.setBackgroundColor(getContext().getResources().getColor(R.color.colortwo));

        // Sending the HTML as Base64 lets loadData take it whole, with no need to escape
        // characters such as '#' or '%'.
        String webViewData=Base64.encodeToString(getArguments().getString("offer_text").getBytes(), Base64.DEFAULT);
        webView_about.loadData(webViewData, "text/html; charset=UTF-8", "base64");

        // Picasso loads the image URL asynchronously into the clipped view.
        Picasso.get().load(getArguments().getString("offer_image")).into(offerImage);


        return view;
    }
}
