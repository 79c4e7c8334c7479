/*
 * Lets the user choose blog topics in two groups of four checkboxes, professional and
 * non-professional, and restores earlier choices from MFBlogStorage. When the personalize button
 * is pressed, it reports the selection as two label strings to DitoIntegration, saves all eight
 * choices and leaves the screen. setupView has to bind every checkbox field before
 * getCheckeredItems runs, because that method writes to them. Each checkbox is tied to a fixed
 * storage key string, and the same strings appear in getCheckeredItems and saveCheckeredItems, so
 * the two have to change together.
 */
package com.norrinex.vtexmobilelayout;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.models.MFBlogUserTagPreference;
import com.norrinex.vtexmobilelayout.navigation.NavigationActivity;
import com.norrinex.vtexmobilelayout.storage.MFBlogStorage;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.lanvabex.ditointegration.DitoIntegration;

public class SelectPostKindActivity extends FragmentActivity {

    /**
     * Professional topic checkboxes. Each one maps to a storage key and to a label in the click
     * handler.
     */
    private CheckBox checkBoxHair;
    private CheckBox checkBoxNails;
    private CheckBox checkBoxMakeUp;
    private CheckBox checkBoxHelp;

    /**
     * Non-professional topic checkboxes, handled the same way as the professional group.
     */
    private CheckBox checkBoxAutoMakeUp;
    private CheckBox checkBoxCopy;
    private CheckBox checkBoxTopCelebrity;
    private CheckBox checkBoxMan;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_post_kind);
        new HelperActionBars().configureActionBarWithViewReturn(this,false,null);

        setupView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not just on creation, so the screen opening is
        // reported each time.
        DitoIntegration.getInstance().userOpenedCustomizationScreen(this);
    }

    private void setupView() {
        TextView textView = (TextView)findViewById(R.id.activity_select_post_kind_title);
        textView.setTypeface(HelperFonts.getAppBoldTypeFace(this));
        // One TextView variable is reused for each label; only its typeface changes.
        textView = (TextView)findViewById(R.id.activity_select_post_kind_professional_title);
        textView.setTypeface(HelperFonts.getAppBoldTypeFace(this));
        textView = (TextView)findViewById(R.id.activity_select_post_kind_professional_content);
        textView.setTypeface(HelperFonts.getAppCustomTypeFace(this));
        textView = (TextView)findViewById(R.id.activity_select_post_kind_not_professional_title);
        textView.setTypeface(HelperFonts.getAppBoldTypeFace(this));
        textView = (TextView)findViewById(R.id.activity_select_post_kind_not_professional_content);
        textView.setTypeface(HelperFonts.getAppCustomTypeFace(this));

        //setting professional checkbox items
        checkBoxHair = (CheckBox)findViewById(R.id.activity_select_post_kind_professional_checkbox_hair);
        checkBoxNails = (CheckBox)findViewById(R.id.activity_select_post_kind_professional_checkbox_nails);
        checkBoxMakeUp = (CheckBox)findViewById(R.id.activity_select_post_kind_professional_checkbox_makeup);
        checkBoxHelp = (CheckBox)findViewById(R.id.activity_select_post_kind_professional_checkbox_help);

        //setting non  professional
        checkBoxAutoMakeUp = (CheckBox)findViewById(R.id.activity_select_post_kind_not_professional_checkbox_auto_make_up);
        checkBoxCopy = (CheckBox)findViewById(R.id.activity_select_post_kind_not_professional_checkbox_copy_look);
        checkBoxTopCelebrity = (CheckBox)findViewById(R.id.activity_select_post_kind_not_professional_checkbox_top_celebrity);
        checkBoxMan = (CheckBox)findViewById(R.id.activity_select_post_kind_not_professional_checkbox_man);

        //setting typefaces for checkboxes
        checkBoxHair.setTypeface(HelperFonts.getAppCustomTypeFace(this));
        checkBoxNails.setTypeface(HelperFonts.getAppCustomTypeFace(this));
        checkBoxMakeUp.setTypeface(HelperFonts.getAppCustomTypeFace(this));
        checkBoxHelp.setTypeface(HelperFonts.getAppCustomTypeFace(this));
        checkBoxAutoMakeUp.setTypeface(HelperFonts.getAppCustomTypeFace(this));
        checkBoxCopy.setTypeface(HelperFonts.getAppCustomTypeFace(this));
        checkBoxTopCelebrity.setTypeface(HelperFonts.getAppCustomTypeFace(this));
        checkBoxMan.setTypeface(HelperFonts.getAppCustomTypeFace(this));


        //bold the button
        textView = (TextView)findViewById(R.id.activity_select_post_personalize);
        textView.setTypeface(HelperFonts.getAppBoldTypeFace(this));
        //verificando se já existem dados a serem apresentados
        getCheckeredItems();

        //colocando o onClick para enviar e salvar as opções selecionadas
        findViewById(R.id.activity_select_post_personalize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a comma-separated list: the first checked item starts with a capital
                // letter, and later ones are added in lower case after ", ". Example: with nails
                // and makeup checked but hair not, the result is "Unhas, maquiagem". With nothing
                // checked it stays an empty string.
                String resultProfessional = "";
                if(checkBoxHair.isChecked()) {
                    resultProfessional+= "Cabelos";
                }
                if(checkBoxNails.isChecked()) {
                    if(resultProfessional.length() > 0) {
                        resultProfessional+=", unhas";
                    } else {
                        resultProfessional+="Unhas";
                    }
                }
                if(checkBoxMakeUp.isChecked()) {
                    if(resultProfessional.length() > 0) {
                        resultProfessional+=", maquiagem";
                    } else {
                        resultProfessional+="Maquiagem";
                    }
                }
                if(checkBoxHelp.isChecked()) {
                    if(resultProfessional.length() > 0) {
                        resultProfessional+=", tudo para te auxiliar";
                    } else {
                        resultProfessional+="Tudo para te auxiliar";
                    }
                }

                // Same rule for the non-professional group; for example, if only the man checkbox
                // is checked, the result is "Espaço homem".
                String resultNotProfessional = "";
                if(checkBoxAutoMakeUp.isChecked()) {
                    resultNotProfessional+= "Auto maquiagem";
                }
                if(checkBoxCopy.isChecked()) {
                    if(resultNotProfessional.length() > 0) {
                        resultNotProfessional+=", copie o look";
                    } else {
                        resultNotProfessional+="Copie o look";
                    }
                }
                if(checkBoxTopCelebrity.isChecked()) {
                    if(resultNotProfessional.length() > 0) {
                        resultNotProfessional+=", top celebrity";
                    } else {
                        resultNotProfessional+="Top celebrity";
                    }
                }
                if(checkBoxMan.isChecked()) {
                    if(resultNotProfessional.length() > 0) {
                        resultNotProfessional+=", espaço homem";
                    } else {
                        resultNotProfessional+="Espaço homem";
                    }
                }
                // Both strings are sent even when one or both are empty.
                DitoIntegration.getInstance().userSelectedCustomizationOption(resultProfessional,resultNotProfessional,SelectPostKindActivity.this);
                //aqui esta sendo salvo os checkeds para verificação posterior
                saveCheckeredItems();
                // Leaves through this class's own onBackPressed, so without a parent activity the
                // user lands on the main shopping screen.
                onBackPressed();
            }
        });
    }

    private void getCheckeredItems() {
        // Any exception while reading storage is swallowed, and boxes not yet set keep the state
        // the layout gave them.
        try {
            // Each stored preference sets only the checkbox whose key matches, ignoring case.
            // Kinds not in this list are ignored, and a later preference with the same kind
            // overrides an earlier one.
            for(MFBlogUserTagPreference preference : MFBlogStorage.getAllItems(this)) {
                if(preference.getKind().equalsIgnoreCase("cabelos")) {
                    checkBoxHair.setChecked(preference.isChecked());
                } else if(preference.getKind().equalsIgnoreCase("unhas")) {
                    checkBoxNails.setChecked(preference.isChecked());
                } else if(preference.getKind().equalsIgnoreCase("maquiagem")) {
                    checkBoxMakeUp.setChecked(preference.isChecked());
                } else if(preference.getKind().equalsIgnoreCase("tudo-para-te-auxiliar")) {
                    checkBoxHelp.setChecked(preference.isChecked());
                } else if(preference.getKind().equalsIgnoreCase("auto-maquiagem")) {
                    checkBoxAutoMakeUp.setChecked(preference.isChecked());
                } else if(preference.getKind().equalsIgnoreCase("copie-o-look")) {
                    checkBoxCopy.setChecked(preference.isChecked());
                } else if(preference.getKind().equalsIgnoreCase("top-celebrity")) {
                    checkBoxTopCelebrity.setChecked(preference.isChecked());
                } else if(preference.getKind().equalsIgnoreCase("homem")) {
                    checkBoxMan.setChecked(preference.isChecked());
                }
            }
        } catch (Exception e){}
    }

    /**
     * All eight preferences are written on each save, and an unchecked box is written with false.
     * If one save throws, the ones after it are skipped without notice.
     */
    private void saveCheckeredItems() {
        try {
            // These key strings must match those compared in getCheckeredItems, or the saved
            // choice won't be restored.
            MFBlogStorage.saveItem(this,new MFBlogUserTagPreference("cabelos",checkBoxHair.isChecked()));
            MFBlogStorage.saveItem(this,new MFBlogUserTagPreference("unhas",checkBoxNails.isChecked()));
            MFBlogStorage.saveItem(this,new MFBlogUserTagPreference("maquiagem",checkBoxMakeUp.isChecked()));
            MFBlogStorage.saveItem(this,new MFBlogUserTagPreference("tudo-para-te-auxiliar",checkBoxHelp.isChecked()));
            MFBlogStorage.saveItem(this,new MFBlogUserTagPreference("auto-maquiagem",checkBoxAutoMakeUp.isChecked()));
            MFBlogStorage.saveItem(this,new MFBlogUserTagPreference("copie-o-look",checkBoxCopy.isChecked()));
            MFBlogStorage.saveItem(this,new MFBlogUserTagPreference("top-celebrity",checkBoxTopCelebrity.isChecked()));
            MFBlogStorage.saveItem(this,new MFBlogUserTagPreference("homem",checkBoxMan.isChecked()));

        } catch (Exception e){}
    }

    /**
     * Callback for the action bar return view; it sends the user down the same path as the system
     * back button.
     */
    public void onReturnPressed(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        //chamando a tela principal
        if(getParent() == null) {
            // With no parent activity, it opens the main shopping screen and passes this
            // activity's intent extras on, instead of simply finishing.
            NavigationActivity.callShoppingEnterpriseActivity(this,true,getIntent().getExtras());
        } else {
            // When hosted inside a parent activity, it falls back to the default back behaviour.
            super.onBackPressed();
        }
    }
}
