/*
 * Customer-service chat screen acting as the View of ICsTalkContract. CsTalkPresenter drives the
 * connection and calls back into onJoin, onRoomInfo, onMessage, onMessageRead and messageDelete,
 * which update a bottom-anchored RecyclerView of message renderers. The activity connects in
 * onResume, passing any pre-history from the intent, and reconnects on connectivity changes while
 * it is resumed. It disconnects in onStop and clears the presenter in finish. insertIndex keeps
 * negative-id, non-working, non-system messages grouped at the bottom, below the messages that
 * arrive after them.
 */
package com.lorrolor.scg.cstalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrolor.scg.BaseActivity;
import com.lorrolor.scg.MainActivity;
import com.lorrolor.scg.R;
import com.lorrolor.scg.cstalk.packet.Message;
import com.lorrolor.scg.cstalk.packet.PreHistory;
import com.lorrolor.scg.cstalk.packet.Read;
import com.lorrolor.scg.cstalk.renderer.CustomerMessageRenderer;
import com.lorrolor.scg.cstalk.renderer.EmpMessageRenderer;
import com.lorrolor.scg.cstalk.renderer.SystemMessageRenderer;
import com.lorrolor.scg.recycler.FlexAdapter;
import com.lorrolor.scg.recycler.RendererFactory;
import com.lorrolor.scg.util.AlertHelper;
import com.lorrolor.scg.util.MessageHelper;
import com.lorrolor.scg.util.StaticFinalCollection;
import com.lorrolor.scg.util.TrackerHelper;

import java.util.ArrayList;

public class CsTalkActivity extends BaseActivity implements ICsTalkContract.View, View.OnClickListener, TextWatcher {

    private static final String EXTRA_USER = "user";
    private static final String EXTRA_PRE_HISTORY_ITEM = "preHistoryItem";

    private ICsTalkContract.Presenter presenter;

    private LinearLayoutManager linearLayoutManager;

    private RecyclerView recyclerView;
    private FlexAdapter adapter;

    private Button btnSend;

    /**
     * Counts the entries at the head of the list (the visible bottom) that have a negative id and
     * are neither working nor system messages. Other live messages are inserted at this index,
     * just above that group.
     */
    private int insertIndex = 0;
    /**
     * Set once the intent has carried pre-history and never reset. While true, onRoomInfo keeps
     * the input area visible.
     */
    private boolean hasPreHistory;

    /**
     * Reconnects whenever the connectivity broadcast reports a connected active network. It is
     * registered in onResume and unregistered in onStop.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            // This is true for any connected network type, not only cellular.
            boolean isMobile = (networkInfo != null && networkInfo.isConnected());

            if(isMobile) {
                presenter.connect(context, null, true);
            }
        }
    };

    public static Intent createIntent(Context context, int user) {
        Intent intent = new Intent(context, CsTalkActivity.class);
        intent.putExtra(EXTRA_USER, user);
        return intent;
    }

    public static Intent createIntent(Context context, int user, ArrayList<PreHistory.Item> preHistoryItems) {
        Intent intent = createIntent(context, user);
        intent.putParcelableArrayListExtra(EXTRA_PRE_HISTORY_ITEM, preHistoryItems);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cstalk);

        // The presenter must exist before initUI, which takes its item click handler and scroll
        // listener. A missing user extra defaults to 0.
        presenter = new CsTalkPresenter(this, this, getIntent().getIntExtra(EXTRA_USER, 0));

        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();

        TrackerHelper.getInstance().nativeSend(this,"상담원채팅","상담원채팅","V");

        // Extras are present whenever the activity was started through createIntent, which always
        // adds the user extra.
        ArrayList<PreHistory.Item> preHistoryItem = getIntent().getExtras().getParcelableArrayList(EXTRA_PRE_HISTORY_ITEM);
        // Removing the list means pre-history is applied only on the first resume. Later resumes
        // pass null to PreHistory.Builder.create.
        getIntent().removeExtra(EXTRA_PRE_HISTORY_ITEM);

        if (preHistoryItem != null) {
            hasPreHistory = true;
        }

        presenter.connect(this, PreHistory.Builder.create(preHistoryItem), true);

        ContextCompat.registerReceiver(this ,broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_EXPORTED);
    }

    @Override
    protected void onStop() {
        // unregisterReceiver throws if the receiver is not registered, so the exception is ignored
        // here.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e){
        }

        // The connection is dropped whenever the screen stops; onResume opens it again.
        presenter.disconnect();
        super.onStop();
    }

    @Override
    public void finish() {
        // The presenter is cleared before finishing. When StaticFinalCollection.isMainWebView is
        // false, MainActivity is started so the user lands there after leaving the chat.
        presenter.clear();
        super.finish();

        if(!StaticFinalCollection.isMainWebView) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onJoin() {
        // Closes the progress dialog that initUI opened.
        MessageHelper.closeProgress();

        final Button button = findViewById(R.id.btnOption);
        // The exit option button gets no click listener until join. post queues the change on the
        // UI thread, so it also works when onJoin arrives from another thread.
        button.post(() -> {
            button.setOnClickListener(CsTalkActivity.this);
            button.setTextColor(getResources().getColor(R.color.pColorApricot));
        });
    }

    @Override
    public void onRoomInfo(boolean hasNick, boolean hasNotReadMessage, int state) {
        // Only states 1 and 2 close the progress dialog; any other state leaves it showing.
        if (state == 1 || state == 2) {
            MessageHelper.closeProgress();
        }

        // NOTE 메시지 내역이 있는경우 보내기 버튼 및 입력창을 비활성화하지 않음
        if (hasPreHistory == false && hasNick == false) {
            // Without a nickname and without pre-history, the input group and the exit option are
            // hidden, so the user can only read.
            findViewById(R.id.groupSpeak).setVisibility(View.GONE);
            findViewById(R.id.btnOption).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDisconnected(){
    }

    @Override
    public void onMessage(final Message message, boolean next) {
        // Returns -1 when the adapter holds no matching entry, which means the message is new.
        int index = adapter.getItemPosition(message);

        if (index == -1) {
            // Live messages (next true) go near the bottom; otherwise the message is appended at
            // the end, which is the top of the reversed list, as older history.
            if (next) {
                // Trace with insertIndex 2: a message with id 15 goes to index 2, just above the
                // two held at the bottom. A message with id -1 that is neither working nor system
                // goes to index 0, and insertIndex becomes 3.
                if (message.isWorking() || message.isSysMessage() || message.getId() >= 0) {
                    // messageDelete can push insertIndex below zero, so it is clamped before use
                    // as a position.
                    if (insertIndex < 0) {
                        insertIndex = 0;
                    }

                    adapter.addItem(insertIndex, message);
                    scrollPosition(insertIndex);
                } else {
                    insertIndex++;
                    adapter.addItem(0, message);
                    scrollPosition(0);
                }
            } else {
                adapter.addItem(message);
            }
        } else {
            // NOTE 요청에 대한 응답 또는 승인된 메시지의 경우 item의 id값을 재등록
            if (message.isWorking() || message.getId() >= 0) {
                // The same object is passed as both the old and new item, so the entry is updated
                // in place.
                adapter.replaceItem(message, message);
            } else {
                // Any other existing entry is removed and re-added through the live path, which
                // moves it to the bottom and increments insertIndex.
                adapter.removeItem(message);
                onMessage(message, true);
            }
        }
    }

    @Override
    public void onMessageRead(Read read) {
        // Walks from index 0 (newest) toward older entries and marks each message whose id lies
        // between startid and lastid as read. The walk stops at the first id below startid. For
        // startid 10, lastid 12 and ids 14, 12, 11, 10, 9: 14 is skipped, 12, 11 and 10 are
        // marked, and the walk stops at 9.
        int itemCount = adapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            Object item = adapter.getItem(i);

            if (!(item instanceof Message)) {
                continue;
            }

            Message msg = (Message) item;

            if (msg.getId() >= 0) {
                if (read.getStartid() > msg.getId()) {
                    break;
                } else if (read.getLastid() >= msg.getId()) {
                    // The row is redrawn only when setRead reports a change.
                    if (msg.setRead()) {
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @Override
    public void messageDelete(Message message) {
        // Undoes the increment made when such a message was inserted at the bottom.
        insertIndex--;

        adapter.removeItem(message);
    }

    @Override
    public void executeUiThread(Runnable callback) {
        // Lets the presenter hand UI work to the main thread.
        runOnUiThread(callback);
    }

    private void initUI() {
        MessageHelper.showProgress(this);

        // Registers the three message renderer classes with their row layouts for FlexAdapter.
        RendererFactory factory = new RendererFactory();
        factory.put(CustomerMessageRenderer.class, R.layout.renderer_cstalk_customer_message);
        factory.put(EmpMessageRenderer.class, R.layout.renderer_cstalk_emp_message);
        factory.put(SystemMessageRenderer.class, R.layout.renderer_cstalk_system_message);

        adapter = new FlexAdapter(factory);
        adapter.setOnItemClickEventHandler(presenter.getOnItemClickEventHandler());

        // Reverse layout puts adapter index 0 at the bottom, which is why new messages are
        // inserted at low indices.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(presenter.getOnScrollListener());
        recyclerView.setAdapter(adapter);

        EditText txtInput = findViewById(R.id.txtInput);
        txtInput.addTextChangedListener(this);
        // Any focus change anywhere in the view tree hides the info panel.
        txtInput.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
            setVisibilityInfoView(false);
        });

        btnSend = findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);

        findViewById(R.id.imgInfoClose).setOnClickListener(this);
        findViewById(R.id.imgInfo).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSend).setOnClickListener(this);
    }

    protected void scrollPosition(int index) {
        // Scrolls only when the bottom item or the one next to it is fully visible. A user reading
        // older messages gets a toast instead of being pulled down.
        if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() <= 1) {
            recyclerView.smoothScrollToPosition(index);
        } else{
            MessageHelper.toast(CsTalkActivity.this, R.string.cstalk_new_message);
        }
    }

    private void setVisibilityInfoView(boolean isVisible) {
        if (isVisible) {
            findViewById(R.id.layoutInfo).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layoutInfo).setVisibility(View.GONE);
        }
    }

    /**
     * Exiting takes two confirmations: this dialog offers cancel or exit, and exit opens
     * showExitMessageAlert.
     */
    private void showExitAlert() {
        AlertHelper.showMessage(this, getString(R.string.cstalk_exit_1)
                , new AlertHelper.Button(ContextCompat.getColor(this, R.color.text_838383), getString(R.string.label_cancel), new AlertHelper.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        dialog.cancel();
                    }
                })
                , new AlertHelper.Button(ContextCompat.getColor(this, R.color.pColorApricot), getString(R.string.label_exit), new AlertHelper.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        dialog.cancel();
                        showExitMessageAlert();
                    }
                }));
    }

    private void showExitMessageAlert() {
        AlertHelper.showMessage(this, getString(R.string.cstalk_exit_2)
                , new AlertHelper.Button(ContextCompat.getColor(this, R.color.text_838383), getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        dialog.cancel();

                        // The end request is sent before finish, because finish clears the
                        // presenter.
                        presenter.requestEnd();

                        finish();
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack: finish(); break;
            case R.id.imgInfo: {
                findViewById(R.id.txtInput).clearFocus();
                setVisibilityInfoView(true);
            } break;
            case R.id.imgInfoClose: {
                findViewById(R.id.txtInput).clearFocus();
                setVisibilityInfoView(false);
            } break;
            case R.id.btnOption: showExitAlert(); break;
            case R.id.btnSend: {
                TextView txtInput = findViewById(R.id.txtInput);
                // Clearing the field fires onTextChanged with empty text, which disables the send
                // button again.
                presenter.sendMessage(txtInput.getText().toString());
                txtInput.setText("");
            } break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Send is enabled and highlighted only while the input holds at least one character.
        if( s.length() == 0 ){
            btnSend.setEnabled(false);
            btnSend.setTextColor(getResources().getColor(R.color.text_cacaca));
        } else{
            btnSend.setEnabled(true);
            btnSend.setTextColor(getResources().getColor(R.color.pColorApricot));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
