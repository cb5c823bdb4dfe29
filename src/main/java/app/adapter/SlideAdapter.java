/*
 * Builds each slider page as a bare ImageView in instantiateItem, adds it to the pager's container
 * and returns that same view as the page key. isViewFromObject then matches that key by identity,
 * and destroyItem removes it. A tap on a page opens the slide's url unless it has none.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import api.model.Slide;

import coders.hub.daily_status.ui.Activities.WebviewActivity;

import com.squareup.picasso.Picasso;

import daily.status.earn.money.R;

import java.util.List;

/**
 * The pages of the feed's slider (StatusAdapter view type 8): one picture per slide, a tap opens
 * the slide's url in WebviewActivity.
 */
public class SlideAdapter extends PagerAdapter {
    private final Activity activity;
    private final List<Slide> slides;

    public SlideAdapter(Activity activity, List<Slide> slides) {
        this.activity = activity;
        this.slides = slides;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Slide slide = slides.get(position);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A missing or empty image shows the placeholder without starting a load.
        if (slide.getImage() == null || slide.getImage().isEmpty()) {
            image.setImageResource(R.drawable.bg_image_placeholder);
        } else {
            Picasso.with(activity).load(slide.getImage()).placeholder(R.drawable.bg_image_placeholder)
                    .error(R.drawable.bg_image_placeholder).into(image);
        }
        image.setOnClickListener(v -> openSlide(slide));
        // The page must be added to the container here; a returned view that was never added would
        // leave the page blank.
        container.addView(image);
        return image;
    }

    private void openSlide(Slide slide) {
        if (slide.getUrl() == null || slide.getUrl().isEmpty()) {
            // A slide without a url ignores taps.
            return;
        }
        Intent intent = new Intent(activity, WebviewActivity.class);
        // WebviewActivity receives the address under the "url" extra.
        intent.putExtra("url", slide.getUrl());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the ImageView that instantiateItem returned for that page.
        return view == object;
    }
}
