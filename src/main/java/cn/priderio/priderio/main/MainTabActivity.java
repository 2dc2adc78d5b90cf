/*
 * Hosts the app's four main tab screens in one container and switches among them, changing the
 * four tab icons so the chosen tab shows its selected image. onCreate adds all four fragments in
 * one transaction, hides them and shows either the home or the device screen. When the launching
 * intent carries message data, it also opens a message details screen on top. setOnClick repeats
 * the hide-all, show-one step on each tap, and the Chinese or English icon set is picked from the
 * shared InternationalizationConsts.LANGUAGE value, which onStart rewrites from the device locale.
 * Back must be pressed twice within two seconds to close every registered activity and end the
 * process.
 */
package cn.priderio.priderio.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.priderio.priderio.R;
import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.help.ExitAllActivity;
import cn.priderio.priderio.mode.MyMessageMode;
import cn.priderio.priderio.pageTable.device.DeviceFragment;
import cn.priderio.priderio.pageTable.myHome.MyHomeFragment;
import cn.priderio.priderio.pageTable.person.PersonFragment;
import cn.priderio.priderio.pageTable.person.PersonMyMessageParticularsActivity;
import cn.priderio.priderio.pageTable.shop.ShopFragment;

import java.util.Locale;

/**
 * 导航页
 */
public class MainTabActivity extends FragmentActivity {

    //定义主界面四个ImageView
    private ImageView _myHomeImage;
    private ImageView _deviceImage;
    private ImageView _shopImage;
    private ImageView _personeImage;

    /**
     * Assigned in onCreate; setOnClick begins its transactions from it, so it must not run before
     * onCreate.
     */
    private FragmentManager fragmentManager;
    private FrameLayout frameLayout;
    /**
     * The four fragments are created once with the activity and reused. Switching only hides and
     * shows them, so each keeps its view while another tab is in front.
     */
    private MyHomeFragment myHomeFragment = new MyHomeFragment();
    private DeviceFragment deviceFragment = new DeviceFragment();
    private ShopFragment shopFragment = new ShopFragment();
    private PersonFragment personFragment = new PersonFragment();
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 makes
     * the first press always show the hint rather than exit.
     */
    private long _exitTime = 0;
    /**
     * Read from the "Succeed" extra; any non-null value makes onCreate open on the device tab
     * instead of home.
     */
    private String succeed = null;
    private MyMessageMode mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The four fragments are added anew below, so none is restored from a saved state.
        super.onCreate(null);
        setContentView(R.layout.activity_main_tab);
        // Registers with ExitAllActivity so the double-back exit closes this activity along with
        // the others registered there.
        ExitAllActivity.getInstance().addActivity(this);
        succeed = (String) getIntent().getCharSequenceExtra("Succeed");
        mode = (MyMessageMode) (getIntent().getSerializableExtra("msgData"));

        //初始化图片控件
        _myHomeImage = (ImageView) findViewById(R.id.tab_image_myhome);
        _deviceImage = (ImageView) findViewById(R.id.tab_image_device);
        _shopImage = (ImageView) findViewById(R.id.tab_image_shop);
        _personeImage = (ImageView) findViewById(R.id.tab_image_personal);

        //借助Fragment管理器实现切换功能
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // All four fragments go into the same container in one transaction; without the hide step
        // below they would all be visible, stacked on each other.
        fragmentTransaction.add(R.id.main_fragment, myHomeFragment);
        fragmentTransaction.add(R.id.main_fragment, deviceFragment);
        fragmentTransaction.add(R.id.main_fragment, shopFragment);
        fragmentTransaction.add(R.id.main_fragment, personFragment);

        // When message data arrived, the details screen is started on top with the same object,
        // while this activity still commits its tabs underneath.
        if (mode!=null){
            Intent intent=new Intent(MainTabActivity.this, PersonMyMessageParticularsActivity.class);
            intent.putExtra("msgData",mode);
            startActivity(intent);
        }

        //添加实现换肤功能
        if (succeed == null) {
            judgeHide(fragmentTransaction);
            fragmentTransaction.show(myHomeFragment);
            if(InternationalizationConsts.LANGUAGE.equals("en-US")){
                getImageMyHomeEnResource();
            }else if(InternationalizationConsts.LANGUAGE.equals("zh-CN")){
                getImageMyHomeZhResource();
            }
        } else {
            judgeHide(fragmentTransaction);
            fragmentTransaction.show(deviceFragment);
            if(InternationalizationConsts.LANGUAGE.equals("en-US")){
                getImageDeviceEnResource();
            }else if(InternationalizationConsts.LANGUAGE.equals("zh-CN")){
                getImageDeviceZhResource();
            }
        }
        // Plain commit is used here because onCreate runs before the activity's state can be
        // saved.
        fragmentTransaction.commit();
    }

    //点击事件
    public void setOnClick(View view) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (view.getId()) {
            case R.id.tab_image_myhome:
                judgeHide(fragmentTransaction);
                fragmentTransaction.show(myHomeFragment);
                if(InternationalizationConsts.LANGUAGE.equals("en-US")){
                    getImageMyHomeEnResource();
                }else if(InternationalizationConsts.LANGUAGE.equals("zh-CN")){
                    getImageMyHomeZhResource();
                }
                break;
            case R.id.tab_image_device:
                judgeHide(fragmentTransaction);
                fragmentTransaction.show(deviceFragment);
                if(InternationalizationConsts.LANGUAGE.equals("en-US")){
                    getImageDeviceEnResource();
                }else if(InternationalizationConsts.LANGUAGE.equals("zh-CN")){
                    getImageDeviceZhResource();
                }
                break;
            case R.id.tab_image_shop:
                judgeHide(fragmentTransaction);
                fragmentTransaction.show(shopFragment);
                if(InternationalizationConsts.LANGUAGE.equals("en-US")){
                    getImageShopEnResource();
                }else if(InternationalizationConsts.LANGUAGE.equals("zh-CN")){
                    getImageShopZhResource();
                }
                break;
            case R.id.tab_image_personal:
                judgeHide(fragmentTransaction);
                fragmentTransaction.show(personFragment);
                if(InternationalizationConsts.LANGUAGE.equals("en-US")){
                    getImagePersonEnResource();
                }else if(InternationalizationConsts.LANGUAGE.equals("zh-CN")){
                    getImagePersonZhResource();
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets a tap after onSaveInstanceState go through without
        // throwing; the hide and show may then be lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();

    }

    //Hide所有Fragment
    private void judgeHide(FragmentTransaction fragmentTransaction) {
        if (myHomeFragment != null) {
            fragmentTransaction.hide(myHomeFragment);
        }
        if (deviceFragment != null) {
            fragmentTransaction.hide(deviceFragment);
        }
        if (shopFragment != null) {
            fragmentTransaction.hide(shopFragment);
        }
        if (personFragment != null) {
            fragmentTransaction.hide(personFragment);
        }
    }

    //换肤功能-0中文
    private void getImageMyHomeZhResource() {
        _myHomeImage.setImageResource(R.drawable.tab_myhome_selected);
        _deviceImage.setImageResource(R.drawable.tab_device_unselected);
        _shopImage.setImageResource(R.drawable.tab_shop_unselected);
        _personeImage.setImageResource(R.drawable.tab_personal_unselected);
    }

    private void getImageDeviceZhResource() {
        _myHomeImage.setImageResource(R.drawable.tab_myhome_unselected);
        _deviceImage.setImageResource(R.drawable.tab_device_selected);
        _shopImage.setImageResource(R.drawable.tab_shop_unselected);
        _personeImage.setImageResource(R.drawable.tab_personal_unselected);
    }

    private void getImageShopZhResource() {
        _myHomeImage.setImageResource(R.drawable.tab_myhome_unselected);
        _deviceImage.setImageResource(R.drawable.tab_device_unselected);
        _shopImage.setImageResource(R.drawable.tab_shop_selected);
        _personeImage.setImageResource(R.drawable.tab_personal_unselected);
    }

    private void getImagePersonZhResource() {
        _myHomeImage.setImageResource(R.drawable.tab_myhome_unselected);
        _deviceImage.setImageResource(R.drawable.tab_device_unselected);
        _shopImage.setImageResource(R.drawable.tab_shop_unselected);
        _personeImage.setImageResource(R.drawable.tab_personal_selected);
    }

    //换肤功能-0英文
    private void getImageMyHomeEnResource(){
        _myHomeImage.setImageResource(R.drawable.tab_myhome_selected_en);
        _deviceImage.setImageResource(R.drawable.tab_device_unselected_en);
        _shopImage.setImageResource(R.drawable.tab_shop_unselected_en);
        _personeImage.setImageResource(R.drawable.tab_personal_unselected_en);
    }

    private void getImageDeviceEnResource(){
        _myHomeImage.setImageResource(R.drawable.tab_myhome_unselected_en);
        _deviceImage.setImageResource(R.drawable.tab_device_selected_en);
        _shopImage.setImageResource(R.drawable.tab_shop_unselected_en);
        _personeImage.setImageResource(R.drawable.tab_personal_unselected_en);
    }

    private void getImageShopEnResource(){
        _myHomeImage.setImageResource(R.drawable.tab_myhome_unselected_en);
        _deviceImage.setImageResource(R.drawable.tab_device_unselected_en);
        _shopImage.setImageResource(R.drawable.tab_shop_selected_en);
        _personeImage.setImageResource(R.drawable.tab_personal_unselected_en);
    }

    private void getImagePersonEnResource(){
        _myHomeImage.setImageResource(R.drawable.tab_myhome_unselected_en);
        _deviceImage.setImageResource(R.drawable.tab_device_unselected_en);
        _shopImage.setImageResource(R.drawable.tab_shop_unselected_en);
        _personeImage.setImageResource(R.drawable.tab_personal_selected_en);
    }

    /**
     * Sets the home-selected English icons only when LANGUAGE is "en-US"; for any other value the
     * icons are left unchanged.
     */
    private void getJudgeiInternationalization(){
        if(InternationalizationConsts.LANGUAGE.equals("en-US")){
            _myHomeImage.setImageResource(R.drawable.tab_myhome_selected_en);
            _deviceImage.setImageResource(R.drawable.tab_device_unselected_en);
            _shopImage.setImageResource(R.drawable.tab_shop_unselected_en);
            _personeImage.setImageResource(R.drawable.tab_personal_unselected_en);
        }
    }

    //两次按返回键退出应用程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - _exitTime) > 2000) {
                Toast.makeText(MainTabActivity.this, getResources().getString(R.string.out_of_all),
                        Toast.LENGTH_SHORT).show();
                _exitTime = System.currentTimeMillis();
            } else {
                ExitAllActivity.getInstance().exit();
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Swallows the back key by returning true without acting, and passes every other key to the
     * default handling.
     */
    public boolean OnSuperKeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        boolean isChinese = isLunarSetting();
        if (isChinese) {
            InternationalizationConsts.LANGUAGE = "zh-CN";
        } else {
            InternationalizationConsts.LANGUAGE = "en-US";
        }
    }

    /**
     * 手机语言环境判断
     */
    public boolean isLunarSetting() {
        String language = getLanguageEnv();
        if (language != null) {
            if (language.trim().equals("zh-CN") || language.trim().equals("zh-TW")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Builds a tag from the default locale: the language code, with the country folded in only for
     * zh (cn, tw) and pt (br, pt). For example, de_DE yields "de" and zh_CN yields "zh-CN". The
     * country is lowercased first so that "CN" and "cn" match alike.
     */
    private String getLanguageEnv() {
        Locale l = Locale.getDefault();
        String language = l.getLanguage();
        String country = l.getCountry().toLowerCase();
        if ("zh".equals(language)) {
            if ("cn".equals(country)) {
                language = "zh-CN";
            } else if ("tw".equals(country)) {
                language = "zh-TW";
            }
        } else if ("pt".equals(language)) {
            if ("br".equals(country)) {
                language = "pt-BR";
            } else if ("pt".equals(country)) {
                language = "pt-PT";
            }
        }
        return language;
    }
}
