/*
 * Lets the user drill down through province, city and district spinners, then lists the entries
 * whose cityCode matches the district. A tapped entry opens the detail screen. loadData binds the
 * city and district adapters to empty lists and fills only the province spinner. Each selection
 * listener then reloads the next level from BasicDataHelper into a shared list and notifies its
 * adapter, and a district selection runs queryCityMark. detail passes the chosen entry and the
 * three selected spinner texts as extras under the KEY_ constants.
 */
package cn.net.talnelin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.talnelin.R;
import cn.net.talnelin.basicdata.imp.BasicDataFactory;
import cn.net.talnelin.basicdata.imp.BasicDataHelper;
import cn.net.talnelin.model.basicData.BigPenVO;
import cn.net.talnelin.model.basicData.CityVO;

import com.ixnevik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BigPenActivity extends BaseActivity {

    /**
     * Extra keys shared with BigPenDetailActivity, which reads them in loadInfo.
     */
    public static final String KEY_BIG_PEN = "big_pen";

    public static final String KEY_PROVINCE = "province";

    public static final String KEY_CITY = "city";

    public static final String KEY_DISTRICT = "district";

    private Spinner mProvince;

    private Spinner mCity;

    private Spinner mDistrict;

    private ListView mListView;

    /**
     * Backing list of mCityMarkAdapter; it is cleared and refilled in place so the adapter keeps
     * the same list object.
     */
    private List<BigPenVO> mBigPenInfos = new ArrayList<BigPenVO>();

    private ArrayAdapter<BigPenVO> mCityMarkAdapter;

    /**
     * Backing lists of the city and district adapters, changed in place by the selection
     * listeners.
     */
    private List<CityVO> mCities;

    private List<CityVO> mDistricts;

    private ArrayAdapter<CityVO> mCitiesAdapter;

    private ArrayAdapter<CityVO> mDistrictsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_pen);
        loadView();
        loadData();
        setListener();
    }

    private void loadView() {
        mProvince = (Spinner) findViewById(R.id.province);
        mCity = (Spinner) findViewById(R.id.city);
        mDistrict = (Spinner) findViewById(R.id.district);

        mListView = (ListView) findViewById(android.R.id.list);
    }

    private void loadData() {
        mCityMarkAdapter = new CityMarkAdapter(this, mBigPenInfos);
        mListView.setAdapter(mCityMarkAdapter);

        mCities = new ArrayList<CityVO>();
        mDistricts = new ArrayList<CityVO>();

        // ArrayAdapter shows each CityVO by its toString(), the same text that detail later sends
        // as extras.
        mCitiesAdapter = new CityAdapter(this, android.R.layout.simple_spinner_item,
                mCities);
        mCitiesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCity.setAdapter(mCitiesAdapter);

        mDistrictsAdapter = new CityAdapter(this,
                android.R.layout.simple_spinner_item, mDistricts);
        mDistrictsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDistrict.setAdapter(mDistrictsAdapter);

        BasicDataHelper helper = new BasicDataHelper(this);
        List<CityVO> provinces = helper.getAllProvinces();
        // If no provinces come back, the province spinner gets no adapter, so no selection ever
        // fills cities, districts or entries.
        if (provinces != null) {
            ArrayAdapter<CityVO> provincesAdapter = new CityAdapter(this,
                    android.R.layout.simple_spinner_item, provinces);
            provincesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mProvince.setAdapter(provincesAdapter);
        }

    }

    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from mBigPenInfos through mCityMarkAdapter.
                BigPenVO vo = (BigPenVO) parent.getItemAtPosition(position);
                detail(vo);
            }
        });

        mProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CityVO province = (CityVO) parent.getItemAtPosition(position);
                // A new helper is created on each selection.
                BasicDataHelper helper = new BasicDataHelper(BigPenActivity.this);
                List<CityVO> children = helper.getChildrenCityList(province.getId());
                // A null or empty result leaves the city list empty; the city spinner then has
                // nothing selected, which clears the districts.
                mCities.clear();
                if (children != null && children.size() > 0) {
                    mCities.addAll(children);
                }
                mCitiesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CityVO city = (CityVO) parent.getItemAtPosition(position);
                BasicDataHelper helper = new BasicDataHelper(BigPenActivity.this);
                List<CityVO> children = helper.getChildrenCityList(city.getId());
                mDistricts.clear();
                if (children != null && children.size() > 0) {
                    mDistricts.addAll(children);
                }
                mDistrictsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mDistricts.clear();
                mDistrictsAdapter.notifyDataSetChanged();
            }
        });

        mDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each district selection runs a fresh query that replaces the list.
                CityVO vo = (CityVO) parent.getItemAtPosition(position);
                queryCityMark(vo);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mBigPenInfos.clear();
                mCityMarkAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void back(View v) {
        finish();
    }

    public void detail(BigPenVO vo) {
        // All three spinners must have a selection here, because getSelectedItem() is dereferenced
        // for each of them.
        Intent i = new Intent(this, BigPenDetailActivity.class);
        // BigPenDetailActivity reads this back with getSerializableExtra.
        i.putExtra(KEY_BIG_PEN, vo);
        i.putExtra(KEY_PROVINCE, mProvince.getSelectedItem().toString());
        i.putExtra(KEY_CITY, mCity.getSelectedItem().toString());
        i.putExtra(KEY_DISTRICT, mDistrict.getSelectedItem().toString());
        startActivity(i);
    }

    /**
     * Matches entries whose cityCode equals the district id. A null or empty result shows a toast
     * and leaves the list empty.
     */
    private void queryCityMark(CityVO district) {
        List<BigPenVO> marks = BasicDataFactory.createrBasicDataOperator(this)
                .queryVOListByField("cityCode", district.getId(), BigPenVO.class);

        // The list is cleared before the result is checked, so a failed query never leaves the
        // previous district's entries on screen.
        mBigPenInfos.clear();
        if (marks == null || marks.size() == 0) {
            Toast.makeText(this, R.string.big_pen_query_fail, Toast.LENGTH_SHORT).show();
        } else {
            mBigPenInfos.addAll(marks);
        }
        mCityMarkAdapter.notifyDataSetChanged();

    }

    /**
     * Item ids come from each CityVO's centerCode parsed as a long, not from its position. A null
     * item, an empty code or a non-numeric code gives 0. Example: "1200" gives 1200.
     */
    public static class CityAdapter extends ArrayAdapter<CityVO> {

        public CityAdapter(Context context, int textViewResourceId, List<CityVO> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public long getItemId(int position) {
            CityVO item = getItem(position);
            long code = 0;
            if (item != null && !StringUtils.isEmpty(item.getCenterCode())) {
                try {
                    code = Long.valueOf(item.getCenterCode());
                } catch (NumberFormatException e) {
                }
            }
            return code;
        }

    }

    private class CityMarkAdapter extends ArrayAdapter<BigPenVO> {

        private Context mContext;

        public CityMarkAdapter(Context context, List<BigPenVO> objects) {
            // Resource id 0 is passed because getView inflates list_bigpen_item itself.
            super(context, 0, objects);
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            BigPenVO item = getItem(position);
            // A new row inflates the layout and builds a Holder. A recycled row reuses the Holder
            // stored in its tag, so findViewById runs once per row view.
            if (convertView == null) {
                holder = new Holder();

                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_bigpen_item, parent, false);

                holder.mark = (TextView) convertView.findViewById(R.id.mark);
                holder.special = (TextView) convertView.findViewById(R.id.special);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Each row shows the entry's cityMark and its remark.
            holder.mark.setText(item.getCityMark());
            holder.special.setText(item.getRemark());

            // Set on every call; for a recycled row it is the same Holder again.
            convertView.setTag(holder);

            return convertView;
        }

        private class Holder {

            TextView mark;

            TextView special;
        }

    }

}
