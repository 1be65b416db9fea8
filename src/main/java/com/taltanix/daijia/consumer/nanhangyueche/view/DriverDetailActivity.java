/*
 * Fills the collect_driver_item layout with one driver's details, taken from the "driver"
 * parcelable extra.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import android.os.Bundle;
import android.widget.TextView;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.data.Driver;

/**
 * 司机详情：首页司机卡片传来的司机
 */
public class DriverDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_driver_item);
        // driving_years, daijia_number and distance are resource format templates filled with the
        // driver's fields; the name is followed by two spaces before the years, and car name and
        // type are joined by one space.
        Driver driver = getIntent().getParcelableExtra("driver");
        ((TextView) findViewById(R.id.driver_name)).setText(driver.driverName + "  "
                + String.format(getString(R.string.driving_years), driver.driverJialing));
        ((TextView) findViewById(R.id.car_name)).setText(driver.zhuan_carName + " " + driver.zhuan_carTypeName);
        ((TextView) findViewById(R.id.car_number)).setText(driver.zhuan_carNumber);
        ((TextView) findViewById(R.id.status)).setText(String.format(getString(R.string.daijia_number), driver.driverTimes));
        ((TextView) findViewById(R.id.distance)).setText(String.format(getString(R.string.distance), driver.driverDistance));
    }
}
