/* Stand-in for the addapp pickers library (cn.addapp.pickers), written from this app's calls:
 * XWMVolunteerActivity calls new AddressPicker(Activity, ArrayList<Province>), setCanLoop,
 * setHideProvince, setWheelModeEnable, setOnLinkageListener and show(). */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnLinkageListener;
import cn.addapp.pickers.widget.WheelListView;

/**
 * A dialog at the bottom of the screen with linked wheels for province, city and county: turning
 * the province wheel fills the city wheel with that province's cities, turning the city wheel
 * fills the county wheel. 确定 reports the chosen three to the listener and closes; 取消 just closes.
 */
public class AddressPicker {

    private final Activity activity;
    private final List<Province> provinces;
    private boolean canLoop = true;
    private boolean hideProvince;
    private boolean wheelModeEnable = true;
    private OnLinkageListener onLinkageListener;
    private int provinceIndex;
    private int cityIndex;
    private int countyIndex;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces == null ? new ArrayList<Province>() : provinces;
    }

    /** Whether each wheel's first item follows its last. */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /** true leaves out the province wheel (its first province is used). */
    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    /** true draws the wheels as turning wheels, false as flat lists. */
    public void setWheelModeEnable(boolean wheelModeEnable) {
        this.wheelModeEnable = wheelModeEnable;
    }

    public void setOnLinkageListener(OnLinkageListener onLinkageListener) {
        this.onLinkageListener = onLinkageListener;
    }

    /** Opens the picker on the first province, city and county. */
    public void show() {
        provinceIndex = 0;
        cityIndex = 0;
        countyIndex = 0;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout topBar = new LinearLayout(activity);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barButton("取消");
        TextView submit = barButton("确定");
        topBar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        topBar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1f));
        topBar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        final WheelListView provinceWheel = newWheel();
        final WheelListView cityWheel = newWheel();
        final WheelListView countyWheel = newWheel();
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        wheels.addView(provinceWheel, wheelParams);
        wheels.addView(cityWheel, new LinearLayout.LayoutParams(wheelParams));
        wheels.addView(countyWheel, new LinearLayout.LayoutParams(wheelParams));
        provinceWheel.setVisibility(hideProvince ? View.GONE : View.VISIBLE);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        List<String> provinceNames = new ArrayList<>();
        for (Province province : provinces) {
            provinceNames.add(province.getAreaName());
        }
        provinceWheel.setItems(provinceNames, 0);
        fillCities(cityWheel, countyWheel);

        provinceWheel.setOnWheelChangeListener(new WheelListView.OnWheelChangeListener() {
            @Override
            public void onItemSelected(int index, String item) {
                provinceIndex = index;
                fillCities(cityWheel, countyWheel);
            }
        });
        cityWheel.setOnWheelChangeListener(new WheelListView.OnWheelChangeListener() {
            @Override
            public void onItemSelected(int index, String item) {
                cityIndex = index;
                fillCounties(countyWheel);
            }
        });
        countyWheel.setOnWheelChangeListener(new WheelListView.OnWheelChangeListener() {
            @Override
            public void onItemSelected(int index, String item) {
                countyIndex = index;
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onLinkageListener != null) {
                    onLinkageListener.onAddressPicked(selectedProvince(), selectedCity(), selectedCounty());
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private void fillCities(WheelListView cityWheel, WheelListView countyWheel) {
        cityIndex = 0;
        List<String> names = new ArrayList<>();
        Province province = selectedProvince();
        if (province != null) {
            for (City city : province.getCities()) {
                names.add(city.getAreaName());
            }
        }
        cityWheel.setItems(names, 0);
        fillCounties(countyWheel);
    }

    private void fillCounties(WheelListView countyWheel) {
        countyIndex = 0;
        List<String> names = new ArrayList<>();
        City city = selectedCity();
        if (city != null) {
            for (County county : city.getCounties()) {
                names.add(county.getAreaName());
            }
        }
        countyWheel.setItems(names, 0);
    }

    private Province selectedProvince() {
        return provinceIndex < provinces.size() ? provinces.get(provinceIndex) : null;
    }

    private City selectedCity() {
        Province province = selectedProvince();
        if (province == null || cityIndex >= province.getCities().size()) {
            return null;
        }
        return province.getCities().get(cityIndex);
    }

    private County selectedCounty() {
        City city = selectedCity();
        if (city == null || countyIndex >= city.getCounties().size()) {
            return null;
        }
        return city.getCounties().get(countyIndex);
    }

    private WheelListView newWheel() {
        WheelListView wheel = new WheelListView(activity);
        wheel.setCanLoop(canLoop);
        wheel.setWheelMode(wheelModeEnable);
        return wheel;
    }

    private TextView barButton(String text) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(0xFF333333);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), 0, dp(16), 0);
        return button;
    }

    private int dp(float value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
