/*
 * Base for tab containers: it requests a custom title bar, installs the tab layout and title
 * layout, and keeps the window in a static field that other classes can read through getTabWindow.
 * Tabs are added with an inflated text indicator and an activity intent as content. The title,
 * operation count and container count helpers write into views of the custom title only when those
 * views exist.
 */
package cn.net.talnelin.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import cn.net.talnelin.R;
import cn.net.talnelin.biz.imp.UserManager;

import com.ixnevik.utils.StringUtils;

public class BaseTabActivity extends TabActivity{

	/**
	 * Static, so getTabWindow returns the window of the most recently created tab activity.
	 */
	private static Window sRootWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sRootWindow = getWindow();
		// Must be requested before setContentView; loadCustomTitle then supplies the title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	    setContentView(R.layout.activity_tab);
	    loadCustomTitle();

	}
	
	public static Window getTabWindow(){
		return sRootWindow;
	}
	
	// set the module name display
	protected void setModuleName(int moduleNameId){
		
		setTitleInfo(moduleNameId);
	}
	
	// set the module name display
	protected void setTitleInfo(int moduleNameId){
		
		TextView moduleNameText = (TextView)findViewById(R.id.title_text);
    	if (moduleNameText != null){
        	
    		// Same format as BaseActivity: the module name, plus the 取派员 label and the real name
    		// when the name is not empty.
    		String userName = UserManager.getInstance().getUserVO().getRealName();
    		if(StringUtils.isEmpty(userName)){
    			userName = "";
    		}else{
    			userName = " 取派员:" + userName;
    		}
    		moduleNameText.setText(getString(moduleNameId) + userName);
    	}
	}
	
	// set the operate count display
	protected void setOperateCount(int count){
		TextView numberText =  (TextView)findViewById(R.id.number_text);
    	if (numberText != null){
    	
    		// Makes number_text visible on first use and shows the count as plain text.
    		numberText.setVisibility(View.VISIBLE);
    		numberText.setText(count + "");
    	}
	}

	// 设置容器操作数
	protected final void setContainerOperateCount(int current, int totle){
		// Negative values leave the text untouched. Example: current 3 and totle 10 show "3/10".
		if (current < 0 || totle < 0){
			return;
		}
		TextView countText = (TextView)findViewById(R.id.count);
		if(countText != null){

			countText.setText(current + "/" + totle);
		}
	}
	
    protected void loadCustomTitle() {
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
    }
    
    protected void addTab(String label, Intent intent) {
        TabHost tabHost = getTabHost();
        // The label is used both as the tab spec's tag and as the indicator text.
        tabHost.addTab(tabHost.newTabSpec(label)
            .setIndicator(createTabView(label))
            .setContent(intent));
    }

    protected void addTab(int labelResId, Intent intent) {
        addTab(getResources().getString(labelResId), intent);
    }

    protected void addTab(int labelResId, Class<?> cls) {
        addTab(getResources().getString(labelResId), new Intent(this, cls));
    }

    private View createTabView(String label) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        TextView titleTextView = (TextView) tabView.findViewById(R.id.tab_text);
        titleTextView.setText(label);
        // Lets the indicator take focus even in touch mode.
        tabView.setFocusableInTouchMode(true);
        return tabView;
    }
}
