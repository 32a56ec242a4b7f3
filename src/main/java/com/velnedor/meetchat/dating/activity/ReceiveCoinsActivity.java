/*
 * Shows how many coins were received: start passes the count as the "coins" extra, onCreate
 * formats it into the text, and tapping the dark background closes the screen.
 */
package com.velnedor.meetchat.dating.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.common.ActivityBase;

public class ReceiveCoinsActivity extends ActivityBase {

    private TextView coinsText;

    public static void start(Context context, int coins) {
        Intent intent = new Intent(context, ReceiveCoinsActivity.class);
        intent.putExtra("coins", coins);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receive_coins_dialog);
        initViews();
        // A missing extra shows 0; the count fills the add_i format string.
        int coins = getIntent().getIntExtra("coins", 0);
        coinsText.setText(getString(R.string.add_i, coins));
    }

    private void initViews() {
        coinsText = findViewById(R.id.tvCoins);
        findViewById(R.id.darkBackground).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
