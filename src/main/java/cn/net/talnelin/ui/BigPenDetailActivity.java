/*
 * Shows one entry passed from BigPenActivity: the province, city and district texts from string
 * extras, then the entry's cityMark and fullPathName, and its remark when that is not empty.
 */
package cn.net.talnelin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.net.talnelin.R;
import cn.net.talnelin.model.basicData.BigPenVO;

import com.ixnevik.utils.StringUtils;

public class BigPenDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_pen_detail);
        loadInfo();
    }

    private void loadInfo() {
        Intent i = getIntent();
        // Without this extra every view keeps the text it was inflated with, including the
        // province, city and district, even if those extras are present.
        BigPenVO vo = (BigPenVO) i.getSerializableExtra(BigPenActivity.KEY_BIG_PEN);

        if (vo != null) {
            String province = i.getStringExtra(BigPenActivity.KEY_PROVINCE);
            String city = i.getStringExtra(BigPenActivity.KEY_CITY);
            String district = i.getStringExtra(BigPenActivity.KEY_DISTRICT);
            TextView textView = (TextView) findViewById(R.id.province);
            textView.setText(province);

            textView = (TextView) findViewById(R.id.city);
            textView.setText(city);

            textView = (TextView) findViewById(R.id.district);
            textView.setText(district);

            textView = (TextView) findViewById(R.id.city_mark);
            textView.setText(vo.getCityMark());

            textView = (TextView) findViewById(R.id.full_name);
            textView.setText(vo.getFullPathName());
            // An empty remark leaves special_district with its layout text instead of clearing it.
            if (!StringUtils.isEmpty(vo.getRemark())) {
                textView = (TextView) findViewById(R.id.special_district);
                textView.setText(vo.getRemark());
            }
        }

    }

}
