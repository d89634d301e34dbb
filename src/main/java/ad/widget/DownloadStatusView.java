/*
 * Shows a circular download button made of three stacked layers: a white oval, a text label, and a
 * translucent fill flipped upside down so that it rises from the bottom as progress grows. It
 * registers itself with the TransmitRequestDao singleton on creation, and updateText sets the
 * label and the fill level, which is clamped to a max of 100. release is the only place that
 * unregisters it.
 */
package ad.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ad.sdk.core.util.ScreenScaler;
import ext.ad.base.dao.MonitorDao;
import ext.ad.base.dao.TransmitRequestDao;

public class DownloadStatusView extends FrameLayout implements MonitorDao{
    /**
     * Each instance holds its own views.
     */
    public TextView titleView;
    public View clipView;
    public ClipProgressView fillView;
    public DownloadStatusView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // All three layers share this one params object, so changing it moves all of them
        // together.
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(ScreenScaler.getInstance().scaleX(156),ScreenScaler.getInstance().scaleY(156));
        layoutParams.setMargins(ScreenScaler.getInstance().scaleX(12),ScreenScaler.getInstance().scaleY(12),0,0);
        GradientDrawable clipGradient = new GradientDrawable();
        clipGradient.setShape(GradientDrawable.OVAL);
        clipGradient.setColor(Color.WHITE);
        //进度填充裁剪图
        clipView = new View(getContext());
        clipView.setLayoutParams(layoutParams);
        clipView.setBackgroundDrawable(clipGradient);
        addView(clipView);
        //文字显示
        titleView = new TextView(getContext());
        titleView.setText("立即观看\n高清影视");
        titleView.setLayoutParams(layoutParams);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(ScreenScaler.getInstance().scaleTextSize(28));
        addView(titleView);
        //填充图
        fillView = new ClipProgressView(getContext());
        // Rotating 180 degrees about the X axis flips the view vertically, so the clip that
        // ClipProgressView keeps at the top appears at the bottom.
        fillView.setRotationX(180);
        fillView.setLayoutParams(layoutParams);
        // Max is set before current, because setCurrent clamps against max.
        fillView.setMax(100);
        fillView.setCurrent(0);
        addView(fillView);
        TransmitRequestDao.getInstance().addListener(this);
    }
    @Override
    public void updateText(final String text,final int progress) {
        Log.d("downloadmsg","notifyTextView: "+text);
        titleView.setText(text);
        // Values above 100 are clamped by the fill view.
        fillView.setCurrent(progress);
        invalidate();
    }
    public TextView getClickTv(){
        return titleView;
    }
    public void release() {
        if(titleView!=null){
           titleView=null;
        }
        if(clipView!=null){
            clipView=null;
        }
        if(fillView!=null){
            fillView=null;
        }
        TransmitRequestDao.getInstance().removeListener(this);
    }
}
