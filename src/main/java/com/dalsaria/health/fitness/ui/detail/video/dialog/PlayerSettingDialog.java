package com.dalsaria.health.fitness.ui.detail.video.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.activity.BlurDialog;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.statistics.out.device.FilterStatistics;
import com.dalsaria.health.fitness.ui.detail.video.view.VideoSettingButtonView;
import com.dalsaria.health.fitness.ui.thirdplayer.event.SwitchPlayerDecodeType;
import com.dalsaria.health.fitness.utils.HqPlayerDecode;
import com.dalsaria.health.fitness.utils.ResourceUtil;

/**
 * Bottom-anchored dialog for choosing the default or hardware decode type. A choice is broadcast
 * on the event bus and saved under SP_KEY_PLAYER.
 */
public class PlayerSettingDialog extends BlurDialog
        implements VideoSettingButtonView.SettingClickListener, DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener {
    private VideoSettingButtonView defaultOption;
    private VideoSettingButtonView hardwareOption;
    private PlayerSettingListener   listener;

    public PlayerSettingDialog(Context context) {
        super(context);
    }

    public static PlayerSettingDialog create(Context context) {
        return new PlayerSettingDialog(context);
    }

    /**
     * Runs from onStart, so every show re-reads the stored type and moves focus to the checked
     * option. If the type matches neither option, nothing is checked or focused.
     */
    private void initWindow() {
        // The stored preference wins. The application's current decodeMode is used only when
        // nothing has been saved yet.
        int type = SpUtil.getInt(SpUtil.SpKey.SP_KEY_PLAYER, FitnessApplication.getInstance().decodeMode.getType());
        defaultOption.bindOption(ResourceUtil.getString(R.string.player_decode_default),
                type == HqPlayerDecode.DEFAULT.getType());
        if (type == HqPlayerDecode.DEFAULT.getType()) {
            defaultOption.requestFocus();
        }
        hardwareOption.bindOption(ResourceUtil.getString(R.string.player_decode_hardware),
                type == HqPlayerDecode.HARDWARE.getType());
        if (type == HqPlayerDecode.HARDWARE.getType()) {
            hardwareOption.requestFocus();
        }
    }

    private void initViews() {
        defaultOption = (VideoSettingButtonView) findViewById(R.id.dialog_player_setting_default);
        hardwareOption = (VideoSettingButtonView) findViewById(R.id.dialog_player_setting_hardware);
        defaultOption.setOnVideoSettingButtonViewListener(this);
        hardwareOption.setOnVideoSettingButtonViewListener(this);
        this.setOnDismissListener(this);
        this.setOnShowListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_player_setting);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.PlayerSettingDialogAnimation);
            window.setGravity(Gravity.BOTTOM);
        }
        // The listeners are registered here, once per dialog, after the views are looked up.
        initViews();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onHidden();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Menu both close the dialog and consume the key. The listener still gets
        // onHidden through onDismiss.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (listener != null) {
            listener.onShown();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        initWindow();
    }

    @Override
    public void onSettingClick(View view) {
        // An unknown id posts and saves nothing, but still reaches onOptionChosen and dismiss
        // below.
        switch (view.getId()) {
            case R.id.dialog_player_setting_default:
                // The clicked button has already shown its own check in its onClick. Clearing the
                // other one leaves exactly one option checked.
                hardwareOption.setSelected(false);
                // The event switches the running player now. The saved value is what initWindow
                // reads the next time the dialog opens.
                EventBus.getInstance().post(new SwitchPlayerDecodeType(HqPlayerDecode.DEFAULT));
                SpUtil.putInt(SpUtil.SpKey.SP_KEY_PLAYER, HqPlayerDecode.DEFAULT.getType());
                reportPlayerChange(String.valueOf(HqPlayerDecode.DEFAULT.getType()));
                break;
            case R.id.dialog_player_setting_hardware:
                defaultOption.setSelected(false);
                EventBus.getInstance().post(new SwitchPlayerDecodeType(HqPlayerDecode.HARDWARE));
                SpUtil.putInt(SpUtil.SpKey.SP_KEY_PLAYER, HqPlayerDecode.HARDWARE.getType());
                reportPlayerChange(String.valueOf(HqPlayerDecode.HARDWARE.getType()));
                break;
        }
        // onOptionChosen is called before dismiss, so the listener sees onOptionChosen and then
        // onHidden.
        if (listener != null) {
            listener.onOptionChosen();
        }
        dismiss();
    }

    /**
     * Sends a "change_player" click for the detail page. player is the decode type as a decimal
     * string, and the FilterStatistics fields are read at the time of the call.
     */
    private void reportPlayerChange(String player) {
        android.support.v4.util.ArrayMap<String, String> param = new android.support.v4.util.ArrayMap<>();
        param.put("function", "change_player");
        param.put("nav_id", FilterStatistics.navId);
        param.put("nav_name", FilterStatistics.navName);
        param.put("content_name", FilterStatistics.contentName);
        param.put("source", FilterStatistics.source);
        param.put("change_type", player);
        StatisticsHttpManagerOut.getInstance()
                .reportEvent("dbjs_detail_page", "click", System.currentTimeMillis(), param);
    }

    public void setListener(PlayerSettingListener listener) {
        this.listener = listener;
    }

    public interface PlayerSettingListener {
        void onOptionChosen();

        void onShown();

        void onHidden();
    }
}
