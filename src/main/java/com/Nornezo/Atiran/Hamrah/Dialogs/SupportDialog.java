package com.Nornezo.Atiran.Hamrah.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

/**
 * The "support" drawer item: the company's name, phones and address, as the settings sync stored
 * them in App.sp (NameComp, tel1company, tel2company, addresscompany). Tapping a phone opens the
 * dialer with the number filled in.
 */
public class SupportDialog extends Dialog {

    public SupportDialog(Context context) {
        super(context);
        // Android requires this call before setContentView and throws if it comes after.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.support_dialog);

        String name = App.sp.getString("NameComp", "");
        TextView nameView = findViewById(R.id.supportCompanyName);
        if (App.isEmpty(name))
            nameView.setText("اطلاعات تماس دریافت نشده. لطفا همگام سازی تنظیمات را انجام دهید.");
        else
            nameView.setText(name);

        showPhone((TextView) findViewById(R.id.supportTel1), App.sp.getString("tel1company", ""));
        showPhone((TextView) findViewById(R.id.supportTel2), App.sp.getString("tel2company", ""));

        String address = App.sp.getString("addresscompany", "");
        TextView addressView = findViewById(R.id.supportAddress);
        if (App.isEmpty(address))
            addressView.setVisibility(View.GONE);
        else
            addressView.setText("آدرس: " + address);

        // This runs after the texts are set so the inflated views exist when the typeface is applied.
        FontManager.instance().setTypeface(getWindow().getDecorView());
    }

    /**
     * An empty number hides its row. ACTION_DIAL only opens the dialer, so no call permission is
     * needed.
     */
    private void showPhone(TextView view, final String tel) {
        if (App.isEmpty(tel)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText("تلفن: " + tel);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.trim()));
                getContext().startActivity(callIntent);
            }
        });
    }
}
