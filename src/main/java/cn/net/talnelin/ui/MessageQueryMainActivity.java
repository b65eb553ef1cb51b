/*
 * Builds a menu of basic-information query entries from the current user's rights and shows it in
 * a list that can be driven by touch or by the number keys. onCreate first fills mMenuItemList
 * through the add helpers, each of which wraps a MenuAction in a MenuItem, and then binds that
 * list to the ListView. A tap or a digit key picks an item by its position and calls its doAction.
 * That action starts another activity, opens a local file in the browser, or closes this screen.
 */
package cn.net.talnelin.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.net.talnelin.R;
import cn.net.talnelin.biz.imp.BasicFileManager;
import cn.net.talnelin.biz.imp.UserManager;
import com.ixnevik.share.menu.ListMenuItemAdapter;
import com.ixnevik.share.menu.MenuAction;
import com.ixnevik.share.menu.MenuItem;

import com.ixnevik.utils.StringUtils;
import com.ixnevik.yto.utils.DialogHelper;

import java.util.ArrayList;

/**
 * 基础信息查询的主界面
 */
public class MessageQueryMainActivity extends BaseActivity {

    /**
     * Menu entries in display order; an entry's position is both its list row and its digit-key
     * slot, so key 1 maps to index 0.
     */
    private ArrayList<MenuItem>  mMenuItemList = new ArrayList<MenuItem>();
    private ListView             mListView     = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Items are added before the views are created, so the adapter is built over the complete
        // list.
        initMenuItem();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title is set again on every start, not only once in initViews.
        setTitleInfo(getString(R.string.msg_query));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Stays false for keys handled here, so the method returns true and consumes them; all
        // other keys go to the superclass.
        boolean unDeal = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_STAR:
                finish();
                break;
            // 数字键 1-9 触发对应的菜单项
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                // The digit key codes are consecutive, so subtracting KEYCODE_1 gives a zero-based
                // position; for example, KEYCODE_3 gives 2, the third entry.
                int index = keyCode - KeyEvent.KEYCODE_1;
                // A user with few rights may have fewer than nine entries; a key past the last
                // entry is still consumed but does nothing.
                if (index >= 0 && index < mMenuItemList.size()) {
                    mMenuItemList.get(index).doAction();
                }
                break;
            default:
                unDeal = true;
        }
        if (unDeal) {
            return super.onKeyUp(keyCode, event);
        } else {
            return true;
        }
    }

    /** 初始化界面 */
    private void initViews() {
        // The custom-title feature must be requested before setContentView, and the title layout
        // can only be applied after the content is set.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.message_query_main);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        setTitleInfo(R.string.msg_query);
        mListView = (ListView) findViewById(R.id.list);
        mListView.setAdapter(new ListMenuItemAdapter(this, mMenuItemList));
        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // The clicked row position is used directly as the list index because the adapter
                // was given mMenuItemList itself.
                mMenuItemList.get(index).doAction();
            }
        });
    }

    /** 初始化菜单项 */
    private void initMenuItem() {
        // Each entry is added only if the user holds the matching right number, in the order
        // checked, so key numbers depend on which rights are granted; with only rights 25 and 30,
        // the dispatch-area query is key 1, the track entry key 2 and back key 3.
        UserManager um = UserManager.getInstance();
        if (um.hasRight(24)) {
            addServiceManualMenuItem(R.drawable.sign_batch, R.string.lookup_help);
        }

        if (um.hasRight(25)) {
            addMenuItem(R.drawable.sign_batch, R.string.dispatch_area_query,
                    DispatchScopeQueryActivity.class);
        }

        if (um.hasRight(26)) {
            addContraBandMenuItem(R.drawable.sign_batch, R.string.query_contraband);
        }

        if (um.hasRight(28)) {
            addMenuItem(R.drawable.sign_batch, R.string.query_stand_price,
                    StandardPriceActivity.class);
        }

        if (um.hasRight(29)) {
            addMenuItem(R.drawable.sign_batch, R.string.customer_verify,
                    CustomerVerifyActivity.class);
        }

        if (um.hasRight(30)) {
            addMenuItem(R.drawable.sign_batch, R.string.title_sign_track,
                    ExpressTrackActivity.class);
        }

        if (um.hasRight(31)) {
            addMenuItem(R.drawable.sign_batch, R.string.title_bulletin_information_query,
                    BulletinInformationQuery.class);
        }

        if (um.hasRight(32)) {
            addMenuItem(R.drawable.sign_batch, R.string.title_express_statistical,
                    ExpressStatisticalActivity.class);
        }

        // Right 27 is checked after 32, so the blacklist entry follows the statistics entry even
        // though its number is lower.
        if (um.hasRight(27)) {
            addMenuItem(R.drawable.sign_batch, R.string.customer_blacklist,
                    CustomerBlackListActivity.class);
        }
        // The back entry is added without any right check and always comes last.
        addReturnMenuItem(R.drawable.return_back, R.string.back);
    }

    /**
     * The action captures cls and starts it with a plain intent carrying no extras; a null class
     * leaves the item inert.
     */
    private void addMenuItem(int imgResId, int textResId, final Class<? extends Activity> cls) {
        MenuAction action = new MenuAction() {
            @Override
            public void action() {
                if (cls != null) {
                    Intent intent = new Intent(mContext, cls);
                    startActivity(intent);
                }
            }
        };
        MenuItem item = new MenuItem(imgResId, textResId, action);
        mMenuItemList.add(item);
    }

    private void addReturnMenuItem(int imgResId, int textResId) {
        MenuAction action = new MenuAction() {
            @Override
            public void action() {
                finish();
            }
        };
        MenuItem item = new MenuItem(imgResId, textResId, action);
        mMenuItemList.add(item);
    }

    private void addServiceManualMenuItem(int imgResId, int textResId) {
        MenuAction action = new MenuAction() {
            @Override
            public void action() {
                openServiceManual();
            }
        };
        MenuItem item = new MenuItem(imgResId, textResId, action);
        mMenuItemList.add(item);
    }

    private void addContraBandMenuItem(int imgResId, int textResId) {
        MenuAction action = new MenuAction() {
            @Override
            public void action() {
                openContraBand();
            }
        };
        MenuItem item = new MenuItem(imgResId, textResId, action);
        mMenuItemList.add(item);
    }

    private void openServiceManual() {
        BasicFileManager fm = BasicFileManager.getInstance(mContext);
        String path = fm.getServiceManualFilePath();
        // When the file manager returns no path, the user gets the not-downloaded prompt and
        // nothing is opened.
        if (StringUtils.isEmpty(path)) {
            DialogHelper.showPrompt(this, getString(R.string.toast_file_not_download));
        } else {
            openWebView(path);
        }
    }

    /**
     * Same flow as openServiceManual, but using the contraband file path.
     */
    private void openContraBand() {
        BasicFileManager fm = BasicFileManager.getInstance(mContext);
        String path = fm.getContraBandFilePath();
        if (StringUtils.isEmpty(path)) {
            DialogHelper.showPrompt(this, getString(R.string.toast_file_not_download));
        } else {
            openWebView(path);
        }
    }

    private void openWebView(String path) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The stored value is a plain file-system path, so the file scheme is prefixed to form a
        // URI for the viewer.
        intent.setData(Uri.parse("file://" + path));
        // The component is named explicitly, so the file opens in that browser activity rather
        // than through an app chooser.
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        startActivity(intent);
    }
}
