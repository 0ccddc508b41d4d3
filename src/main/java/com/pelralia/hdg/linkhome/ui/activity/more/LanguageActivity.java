/*
 * Lets the user pick the app language from the supported list and marks the save menu item active
 * only when the pick differs from the stored language. Saving a changed pick asks for
 * confirmation, using strings from LocaleManager's localized resources. After confirmation and a
 * short delay, it switches the locale, stores the choice in UserModel and finishes activities
 * through ActivityStack. initData creates the adapter that initListeners registers on, so initData
 * must run first. The picked position is compared directly with the stored language value, so list
 * positions and language codes are treated as the same numbers.
 */
package com.pelralia.hdg.linkhome.ui.activity.more;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.ActivityStack;
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.more.support.LanguageBean;
import com.pelralia.hdg.linkhome.model.more.support.SupportFactory;
import com.pelralia.hdg.linkhome.ui.adapter.more.LanguageAdapter;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

import java.util.List;
import java.util.Locale;

/**
 * Language setting
 *
 */

public class LanguageActivity extends CommunicationActivity implements LanguageAdapter.LanguageSelectionListener {

    /**
     * The position of the current pick. It starts as the stored language and is updated by
     * onLanguageSelected.
     */
    private int selectedLanguage;

    @BindView(R.id.rv_language)
    RecyclerView mRvLanguage;

    private LanguageAdapter adapter;

    /** Language changed flag                               **/
    private boolean languageChanged = false;


    /**
     * Stays null until onCreateOptionsMenu runs. The tint helpers skip a null menu, and
     * onCreateOptionsMenu applies the current tint once the menu exists.
     */
    private Menu menu;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language;
    }


    @Override
    protected int getTitleResId() {
        return R.string.language;
    }

    @Override
    public void onLanguageSelected(int position) {
        selectedLanguage = position;
        // The flag is true only while the pick differs from the stored value, so picking the
        // stored language again clears it. For example, with 5 stored, picking 3 gives true and
        // picking 5 again gives false.
        languageChanged = position != UserModel.getInstance().getLanguage();
        tintAllMenuItems(menu, languageChanged);
    }

    @Override
    public void initData() {
        super.initData();

        List<LanguageBean> supportList = SupportFactory.getInstance().getSupportList();
        adapter = new LanguageAdapter(supportList);
        // The list opens with the stored language already selected.
        selectedLanguage = UserModel.getInstance().getLanguage();
        adapter.selectLanguage(selectedLanguage);

        mRvLanguage.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        adapter.setSelectionListener(this);
    }

    /**
     * Init views layout
     */
    @Override
    protected void initViews() {
        mRvLanguage.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        this.menu = menu;
        // On first creation languageChanged is false, so the items are tinted with the unclicked
        // colour.
        tintAllMenuItems(menu, languageChanged);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                // When nothing has changed, save shows no dialog and only reaches super.
                if (languageChanged) {
                    Resources resources = LocaleManager.getInstance().getLocalizedResources(LanguageActivity.this );
                    String language = "";
                    // Only positions 3, 4 and 5 have a name. Any other position leaves language at
                    // its initial value in the message.
                    switch (selectedLanguage){
                        case 5:
                            language = resources.getString(R.string.english);
                            break;
                        case 3:
                            language = resources.getString(R.string.Deutsch);
                            break;
                        case 4:
                            language = resources.getString(R.string.france);
                            break;
                    }
                    String message = resources.getString(R.string.do_yout_confirm_to_change_language,language);
                    commonPresenter.showMessageDialogWithColors(this, R.string.tips, message, R.string.confirm, R.string.cancel,
                            resources.getColor(R.color.main_theme_color),
                            resources.getColor(R.color.main_theme_color), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The change runs 50 ms after the confirm click and is posted
                                    // back through runOnUiThread.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // applyLanguage already calls finishTopActivity, so
                                                    // together with the call two lines below it runs
                                                    // twice.
                                                    applyLanguage(selectedLanguage);
                                                    SupportFactory.getInstance().isChangeLanguage = true;
                                                    ActivityStack.getInstance().finishTopActivity();
                                                }
                                            });
                                        }
                                    }, 50);

                                }
                            });
                }
                break;
            default:
                break;
        }
        // Save also falls through to super.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Codes 3, 4 and 5 switch the locale to Germany, France and US respectively. Any other code is
     * still saved, but the locale is not switched.
     */
    private void applyLanguage(int language) {
        switch (language) {
            case 3:
                switchLocale(Locale.GERMANY);
                break;
            case 4:
                switchLocale(Locale.FRANCE);
                break;
            case 5:
                switchLocale(Locale.US);
                break;
        }
        UserModel.getInstance().saveLanguage(language);
        ActivityStack.getInstance().finishTopActivity();
    }

    /**
     * Every item in the menu gets the same colour. A null menu does nothing.
     */
    private void tintAllMenuItems(Menu menu, boolean enabled) {
        if (menu != null) {
            for (int i = 0; i < menu.size(); ++i) {
                tintMenuItem(menu, i, enabled);
            }
        }
    }

    private void tintMenuItem(Menu menu, int position, boolean enabled) {
        if (menu != null) {
            MenuItem item = menu.getItem(position);
            // The span covers the title's full length (0 to s.length()). Because the title is
            // rebuilt from its plain text, the span from the previous tint is replaced rather than
            // stacked.
            SpannableString s = new SpannableString(menu.getItem(position).getTitle().toString());
            int color = enabled ? ContextCompat.getColor(this, R.color.main_theme_color)
                    : ContextCompat.getColor(this, R.color.msg_color_unclicked);
            s.setSpan(new ForegroundColorSpan(color), 0, s.length(), 0);
            item.setTitle(s);
        }
    }
}
