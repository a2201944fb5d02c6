// Stand-in for the ad service that the app shows banners and full-screen ads from; that service is
// not rebuilt here. The banner is a plain box with the word "Ad"; a full-screen ad is only logged.
package adstandin;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdStandIn {
    public static int fullScreenRequests;

    public static void showBanner(Context context, RelativeLayout layout) {
        TextView box = new TextView(context);
        box.setText("Ad");
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.rgb(255, 224, 130));
        box.setTextColor(Color.BLACK);
        layout.removeAllViews();
        layout.addView(box, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public static void showFullScreen(Context context) {
        fullScreenRequests++;
        Log.d("AdStandIn", "full-screen ad requested");
    }
}
