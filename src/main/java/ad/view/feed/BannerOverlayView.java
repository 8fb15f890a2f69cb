/*
 * Builds an ad overlay out of three stacked parts: an image frame, a colored background block and
 * a label, all held in one inner frame. initView creates these views, gives them resource ids and
 * binds them through a ViewBinder. canShow then reads a JSON layout from the tracker, sizes and
 * places each part in absolute pixels, and adds the button row. setBitmap or attachView later
 * fills the image frame. These methods all use the shared view fields, so initView must have run
 * before the others.
 */
package ad.view.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.jjzx.mi.R;

import app.device.util.LogUtil;

import sdk.ads.core.view.base.AdContainerView;
import sdk.ads.core.view.AdHolder;
import sdk.ads.core.view.AdViewBinding.ViewBinder;
import app.core.text.codec.strings.StringDecoder;
import app.core.text.codec.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerOverlayView extends AdContainerView {
   /**
    * Inner frame holding the image frame, background and label; it is the root handed to the
    * ViewBinder.
    */
   public FrameLayout container;
   /**
    * Plain colored block laid out from the first entry of the items array.
    */
   public View backB;
   /**
    * Label bound as the call to action; its geometry and color come from the second items entry
    * when there is one.
    */
   public TextView labelV;
   /**
    * Receives the ad image or attached view and, once canShow runs, the button row at its
    * bottom-right.
    */
   public FrameLayout imgF;
   public LinearLayout buttonRow;


   public BannerOverlayView(Context context, AdHolder adHolder) {
      super(context, adHolder);
      LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 9) + adHolder);
   }

   @Override
   public boolean canShow() {

      try {
         String config = tracker.getValue(StringDecoder.decode(new byte[]{}, 161));
         JSONObject root = new JSONObject(config);
         LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 42), StringDecoder2.decode(new byte[]{}, 238) + config);
         JSONObject imageB = root.optJSONObject(StringDecoder2.decode(new byte[]{}, 63));
         JSONArray items = root.optJSONArray(StringDecoder.decode(new byte[]{}, 175));
         // Sizing happens only when the items array is non-empty and the image object exists;
         // otherwise no part is resized.
         if (items != null && items.length() > 0) {
            if (imageB != null) {
               JSONObject bgB = items.optJSONObject(0);
               JSONObject labelB = null;
               String bgColor;
               // A second items entry that is an object supplies the label; with a single entry
               // labelB stays null.
               if (items.length() > 1) {
                  labelB = items.optJSONObject(1);
                  if (labelB != null) {
                     bgColor = labelB.optString(StringDecoder2.decode(new byte[]{}, 75));
                     // The color is parsed only when it is non-empty and contains a decoded marker
                     // substring; any other value keeps the transparent default.
                     if (!TextUtils.isEmpty(bgColor) && bgColor.contains(StringDecoder.decode(new byte[]{}, 114)))
                        labelV.setBackgroundColor(Color.parseColor(bgColor));
                  }
               }

               bgColor = bgB.optString(StringDecoder2.decode(new byte[]{}, 102));
               if (!TextUtils.isEmpty(bgColor) && bgColor.contains(StringDecoder.decode(new byte[]{}, 242)))
                  backB.setBackgroundColor(Color.parseColor(bgColor));

               // optInt yields 0 for a missing key, so an absent coordinate or size counts as
               // zero.
               int bgX = bgB.optInt(StringDecoder2.decode(new byte[]{}, 109));
               int bgY = bgB.optInt(StringDecoder.decode(new byte[]{}, 216));
               int bgW = bgB.optInt(StringDecoder.decode(new byte[]{}, 130));
               int bgH = bgB.optInt(StringDecoder.decode(new byte[]{}, 204));
               // Right and bottom edges are kept for the bounding box computed below.
               int bgRight = bgW + bgX;
               int bgBottom = bgH + bgY;
               int labelW;
               int labelH;
               int labelX;
               int labelY;
               int labelRight;
               int labelBottom;
               if (labelB != null) {
                  labelX = labelB.optInt(StringDecoder.decode(new byte[]{}, 231));
                  labelY = labelB.optInt(StringDecoder2.decode(new byte[]{}, 12));
                  labelW = labelB.optInt(StringDecoder.decode(new byte[]{}, 99));
                  labelH = labelB.optInt(StringDecoder2.decode(new byte[]{}, 68));
                  labelRight = labelW + labelX;
                  labelBottom = labelH + labelY;
               } else {
                  // Without a label entry the label takes the background's geometry
                  labelX = bgX;
                  labelH = bgH;
                  labelY = bgY;
                  labelW = bgW;
                  labelRight = bgRight;
                  labelBottom = bgBottom;
               }

               int imageX = imageB.optInt(StringDecoder2.decode(new byte[]{}, 35));
               int imageY = imageB.optInt(StringDecoder2.decode(new byte[]{}, 200));
               int imageW = imageB.optInt(StringDecoder2.decode(new byte[]{}, 235));
               int imageH = imageB.optInt(StringDecoder2.decode(new byte[]{}, 116));
               // This view spans the bounding box of all parts; children are placed relative to its top-left corner
               int iconW = Math.min(Math.min(bgX, labelX), imageX);
               int iconH = Math.min(Math.min(bgY, labelY), imageY);
               int totalW = Math.max(Math.max(bgRight, labelRight), imageW + imageX) - iconW;
               int totalH = Math.max(Math.max(bgBottom, labelBottom), imageH + imageY) - iconH;
               // This view's own margins put the box at that smallest corner in the parent's
               // coordinates.
               FrameLayout.LayoutParams rootLp = new FrameLayout.LayoutParams(totalW, totalH);
               rootLp.topMargin = iconH;
               rootLp.leftMargin = iconW;
               setLayoutParams(rootLp);
               FrameLayout.LayoutParams backLp = new FrameLayout.LayoutParams(bgW, bgH);
               // Each child's margin is its absolute position minus the box corner.
               backLp.topMargin = bgY - iconH;
               backLp.leftMargin = bgX - iconW;
               backB.setLayoutParams(backLp);
               FrameLayout.LayoutParams textLp = new FrameLayout.LayoutParams(labelW, labelH);
               textLp.topMargin = labelY - iconH;
               textLp.leftMargin = labelX - iconW;
               labelV.setLayoutParams(textLp);
               FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(imageW, imageH);
               imageLp.topMargin = imageY - iconH;
               imageLp.leftMargin = imageX - iconW;
               imgF.setLayoutParams(imageLp);
            }
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }
      // The button row sits at the bottom-right of the image frame and is filled by setupButtonRow
      // after it is attached.
      FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      ll.gravity = Gravity.BOTTOM | Gravity.RIGHT;
      imgF.addView(buttonRow, ll);
      setupButtonRow(buttonRow);
      childViews.add(backB);
      childViews.add(imgF);
      childViews.add(labelV);
      return true;
   }

   @Override
   public void setBitmap(Bitmap bitmap) {
      // Each call adds another ImageView that fills the image frame; FIT_CENTER keeps the whole
      // bitmap visible within the size canShow gave that frame.
      ImageView imageView = new ImageView(this.getContext());
      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      imageView.setId(R.id.e4c);
      imageView.setImageBitmap(bitmap);
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      lp.gravity = Gravity.CENTER;
      this.imgF.addView(imageView, lp);
   }

   @Override
   public void initView() {
      this.imgF = new FrameLayout(this.getContext());
      this.backB = new View(this.getContext());
      this.labelV = new TextView(this.getContext());
      this.container = new FrameLayout(this.getContext());
      this.buttonRow = new LinearLayout(this.getContext());
      this.buttonRow.setOrientation(LinearLayout.HORIZONTAL);
      // Later children draw on top, so the label lies over the background, which in turn lies over
      // the image frame.
      this.container.addView(this.imgF);
      this.container.addView(this.backB);
      this.container.addView(this.labelV);
      this.addView(this.container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
      this.imgF.setId(R.id.fkf);
      this.backB.setId(R.id.sdl);
      this.labelV.setId(R.id.mp1);
      // Both start transparent, and canShow replaces a color only when the config gives a usable
      // one.
      this.backB.setBackgroundColor(0);
      this.labelV.setBackgroundColor(0);
      this.buttonRow.setId(R.id.cxt);
      // Using the ids set just above, the binder maps the label to the call to action, the image
      // frame to the ad container and the button row to the ad layout.
      ViewBinder binder = new ViewBinder(this.container);
      binder.bindCta(R.id.mp1);
      binder.bindAdContainer(R.id.fkf);
      binder.bindAdLayout(R.id.cxt);
      this.viewBinder = binder;
   }

   @Override
   public String getAdType() {
      return StringDecoder2.decode(new byte[]{}, 118);
   }

   @Override
   public void attachView(View v) {
      // As in setBitmap, the given view fills the image frame and is centered in it; each call
      // adds another child.
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      lp.gravity = Gravity.CENTER;
      this.imgF.addView(v, lp);
   }
}
