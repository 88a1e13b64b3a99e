/*
 * Runs a customer-service chat screen. It sits between a view and a CsTalkModel: it fetches a
 * connection token and a working-day flag over Retrofit, hands the token to the model, and passes
 * model events back to the view through executeUiThread. Live and history messages are given date
 * separators and compared with their neighbours, so repeated writer labels and times are hidden
 * before they reach the view. It tracks the oldest and newest shown messages for paging and
 * grouping. It also tracks the latest customer and agent messages so that autoMessageHandler can
 * schedule automatic replies. Network callbacks, the handler and UI runnables all share this
 * mutable state.
 */
package com.lorrolor.scg.cstalk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrolor.scg.PhotoViewActivity;
import com.lorrolor.scg.R;
import com.lorrolor.scg.cstalk.common.Token;
import com.lorrolor.scg.cstalk.packet.Message;
import com.lorrolor.scg.cstalk.packet.PreHistory;
import com.lorrolor.scg.cstalk.packet.Read;
import com.lorrolor.scg.cstalk.packet.Welcome;
import com.lorrolor.scg.cstalk.packet.WorkingDay;
import com.lorrolor.scg.net.Api;
import com.lorrolor.scg.recycler.OnItemClickEventHandler;
import com.lorrolor.scg.util.AlertHelper;
import com.lorrolor.scg.util.MessageHelper;
import com.lorrolor.scg.util.StaticFinalCollection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CsTalkPresenter implements ICsTalkContract.Presenter {
	private final ICsTalkContract.View VIEW;
	private final ICsTalkContract.Model MODEL;

	/**
	 * Filled by the token request in connect and used for one model connect; both connect and
	 * disconnect set it back to null.
	 */
	private String token = null;

	private int userNo;

	public CsTalkPresenter(Context context, ICsTalkContract.View view, int userNo) {
		VIEW = view;
		MODEL = new CsTalkModel(context, this);
		this.userNo = userNo;
	}

	@Override
	public void onJoin() {
		VIEW.onJoin();
	}

	@Override
	public void connect(final Context context, PreHistory preHistory, final boolean newthread) {
		if (token != null) {
			MODEL.connect(userNo, token, preHistory, newthread);
			token = null;

		} else {
			Api.getService(context, Api.SpeakService.class).isWorkingDay(new SimpleDateFormat("yyyyMMdd").format(new Date())).enqueue(new Callback<WorkingDay>() {
				@Override
				public void onResponse(Call<WorkingDay> call, Response<WorkingDay> response) {
					if (response.isSuccessful()) {
						// Only a successful response changes the flag. While it stays false,
						// setRecentMessage ignores every message, so no automatic reply is
						// scheduled.
						CsTalkPresenter.this.isWorkingDay = response.body().isWorkingDay();
					}
				}

				@Override
				public void onFailure(Call<WorkingDay> call, Throwable t) {

				}
			});

			Api.getCSTalkService(context).csTalkToken().enqueue(new Callback<Map<String, Long>>() {
				@Override
				public void onResponse(Call<Map<String, Long>> call, Response<Map<String, Long>> response) {
					if (response.isSuccessful()) {
						// Token derives the connect token from the "ts" value in the response
						// body.
						token = new Token().getToken(context, response.body().get("ts"));
						connect(null, preHistory, newthread);
					} else {
						// A non-successful HTTP response takes the same path as a network failure,
						// with a null Throwable.
						onFailure(call, null);
					}
				}

				@Override
				public void onFailure(Call<Map<String, Long>> call, Throwable t) {
					// The view is told it is disconnected before the dialog appears. The dialog is
					// skipped when isMainWebView is set, and any exception from the Activity cast
					// or the dialog is swallowed.
					onDisconnected();

					try {
						if (!StaticFinalCollection.isMainWebView) {
							AlertHelper.showMessage((Activity) context, null, context.getString(R.string.common_error_network_chat), new AlertHelper.Button(ContextCompat.getColor(context, R.color.pColorBlue), context.getString(R.string.label_enter), new AlertHelper.OnClickListener() {
								@Override
								public void onClick(AlertDialog dialog) {
									// Confirming the dialog closes it, finishes the activity and
									// hides the progress indicator.
									dialog.cancel();
									((Activity) context).finish();
									MessageHelper.closeProgress();
								}
							}));
						}
					} catch (Exception e) {

					}
				}
			});
		}
	}

	@Override
	public void disconnect() {
		MODEL.disconnect();
		token = null;
	}

	@Override
	public void onConnected() {
		VIEW.executeUiThread(() -> {

			boolean availabilityCs = false;
			boolean readCounts = false;
			// These defaults are used without a Welcome: not available, no unread messages, space
			// state 2.
			int spaceState = 2;
			if (MODEL.getWelcomeObject() != null) {
				spaceState = MODEL.getWelcomeObject().getSpacestate();
				readCounts = MODEL.getWelcomeObject().getNotReadCount() > 0;
				long endsDays = MODEL.getWelcomeObject().getEndDays();
				// True only for 0 to 7 end days; for example 7 gives true, while 8 or -1 gives
				// false.
				availabilityCs = -1 < endsDays && endsDays < 8;
			}
			VIEW.onRoomInfo(availabilityCs, readCounts, spaceState);
			VIEW.onConnected();
		});
	}

	@Override
	public void onDisconnected() {
		VIEW.executeUiThread(() -> VIEW.onDisconnected());
	}

	@Override
	public void clear() {
		// The order matters: disconnect first, then cancel any pending automatic reply, then let
		// the model save messages that were not delivered.
		disconnect();
		autoMessageHandler.removeMessages(0);
		MODEL.saveNotDeliveryMessage();
	}

	@Override
	public void sendMessage(String msg) {
		// Null and empty text are dropped; text made only of whitespace is still sent.
		if (msg == null || msg.isEmpty()) return;
		MODEL.sendMessage(msg);
	}

	@Override
	public void newMessage(final boolean isSelf, final Message... newMessages) {
		if (newMessages == null || newMessages.length == 0) return;
		final Message[] messages = injectDateMessage(newMessages, null);

		// Snapshot taken before the loop moves bottomMessage. The old bottom may have had its time
		// hidden by compareTowMessage, so it is sent to the view again to redraw.
		final Message lastBottomMessageCopy = bottomMessage;

		for (Message message : messages) {
			// Messages with negative ids are not counted as top or bottom or as recent messages.
			if (message.getId() >= 0L) {
				setTopBottomMessage(message);
				setRecentMessage(isSelf, message);
			}
		}

		VIEW.executeUiThread(() -> {
			if (lastBottomMessageCopy != null && lastBottomMessageCopy != bottomMessage) {
				VIEW.onMessage(lastBottomMessageCopy, true);
			}
			for (Message message : messages) {
				VIEW.onMessage(message, true);
			}
			// A single negative-id message, such as the automatic reply from autoMessageHandler,
			// does not run checkRecentMessage again.
			if (newMessages.length == 1 && newMessages[0].getId() < 0L) {

			} else {
				checkRecentMessage();
			}
		});
	}

	/**
	 * One-shot flag. The next schedule made while an agent message exists uses 0 elapsed minutes,
	 * then the flag is cleared.
	 */
	private boolean isEmpReadyMessage = false;

	/**
	 * 다음 자동 메세지 대기 시간을 처음부터 다시 계산.
	 */
	@Override
	public void startEmpReadyMessage() {
		isEmpReadyMessage = true;
	}

	private Message topMessage, bottomMessage;

	/**
	 * Does nothing when it is not a working day, when there is no Welcome, or when the space state
	 * is 2. Type 1 keeps the first customer message, unless a message sent by this user replaces
	 * it. A newer type 2 agent message, compared by id, clears the customer message, so only
	 * customer messages after the latest agent reply can trigger an automatic reply.
	 */
	private void setRecentMessage(final boolean isSelf, Message message) {
		if (!isWorkingDay) return;
		if (MODEL.getWelcomeObject() == null ||
				MODEL.getWelcomeObject().getSpacestate() == 2) {
			return;
		}
		switch (message.getType()) {
			case 1: {
				if (recentCustomerMessage == null) {
					this.recentCustomerMessage = message;
				}
				if (isSelf) {
					this.recentCustomerMessage = message;
				}
				break;
			}
			case 2: {
				if (recentEmpMessage == null ||
						message.getId() > recentEmpMessage.getId()) {
					this.recentEmpMessage = message;
					this.recentCustomerMessage = null;
				}
				break;
			}
		}
	}

	/**
	 * Cancels the pending reply when nothing qualifies. It leaves things as they are when this
	 * customer message already has a reply scheduled or sent; otherwise it posts one handler
	 * message carrying the customer message id in obj.
	 */
	private void checkRecentMessage() {
		if (MODEL.getWelcomeObject() == null) {
			autoMessageHandler.removeMessages(0);
			return;
		}
		if (MODEL.getWelcomeObject().getSpacestate() == 2) {
			autoMessageHandler.removeMessages(0);
			return;
		}

		if (recentCustomerMessage == null) {
			autoMessageHandler.removeMessages(0);
			return;
		}

		if (recentCustomerMessage != null && usedAutoMessageList.contains(recentCustomerMessage.getId())) {
			return;
		}
		android.os.Message sendMessage = android.os.Message.obtain();
		if (recentEmpMessage == null) {
			if (recentCustomerMessage != null) {
				Log.w("ROOEX", "상담사 메세지 없음 -> 즉각 메세지 뿌림");
				sendMessage.what = 0;
				// MAX_VALUE elapsed minutes makes the handler's overtime minus elapsed negative,
				// so the reply is sent at once.
				sendMessage.arg1 = Integer.MAX_VALUE;
				sendMessage.obj = recentCustomerMessage.getId();
			}
		} else {

			sendMessage.what = 0;
			// Whole minutes since the customer message; for example 150000 ms is 2.5 minutes,
			// which becomes 2.
			sendMessage.arg1 = (int) (Math.abs(recentCustomerMessage.getTime().getTime() - System.currentTimeMillis()) / 1000f / 60f);
			sendMessage.obj = recentCustomerMessage.getId();
			if (isEmpReadyMessage) {
				isEmpReadyMessage = false;
				sendMessage.arg1 = 0;
			}
		}
		if (sendMessage.obj != null) {
			// Removing first leaves at most one pending reply.
			autoMessageHandler.removeMessages(0);
			autoMessageHandler.sendMessage(sendMessage);
		}
	}

	/**
	 * The first tracked message becomes the top. Each later message is compared with the previous
	 * bottom so that consecutive messages can be grouped.
	 */
	private void setTopBottomMessage(Message message) {
		if (topMessage == null) {
			this.topMessage = message;
		}
		if (bottomMessage != null) {
			compareTowMessage(bottomMessage, message);
		}
		bottomMessage = message;
	}

	@Override
	public void preMessage(Message[] preMessages) {
		if (preMessages == null || preMessages.length == 0) return;
		// The current top is passed as the next message, so a separator is placed between this
		// older page and the top when their dates differ.
		final Message[] messages = injectDateMessage(preMessages, topMessage);

		final boolean hadTopMessage = topMessage != null;
		if (topMessage == null) topMessage = messages[0];

		Message preMessage = null;
		for (Message message : messages) {
			if (preMessage != null) {
				compareTowMessage(preMessage, message);
			}
			preMessage = message;
		}

		// Joins the last message of the older page to the previous top so they group across the
		// page boundary.
		if (hadTopMessage) compareTowMessage(preMessage, topMessage);

		VIEW.executeUiThread(() -> {
			// Handed to the view newest first with isNewMessage false.
			for (int i = messages.length - 1; i >= 0; i--) {
				Message message = messages[i];
				VIEW.onMessage(message, false);
			}

			// Sent again so the view redraws its grouping flags; topMessage then moves to the
			// page's first entry, possibly a separator, but only once this runnable runs.
			VIEW.onMessage(topMessage, true);
			topMessage = messages[0];
		});
	}

	/**
	 * Kept for the whole session, so each date gets at most one separator from the batch check.
	 */
	private List<String> dateList = new ArrayList<>();

	/**
	 * Adds a separator before the first message of a new date, compared with the previous real
	 * message in the batch; the first message of a batch never gets one. For example, dates A, A,
	 * B become A, A, [B], B. When the array is unchanged, the same array is returned.
	 */
	private Message[] injectDateMessage(Message[] messages, Message nextMessage) {
		List<Message> injectedMessageList = new ArrayList<>();
		Message preMessage = null;
		for (Message message : messages) {
			if (message.getId() >= 0L) {
				if (preMessage != null) {
					if (!message.getDateString().equals(preMessage.getDateString())) {
						if (!dateList.contains(message.getDateString())) {
							dateList.add(message.getDateString());
							injectedMessageList.add(message);
						}
					}
				}
				preMessage = message;
			}
		}
		if (nextMessage != null) {
			// This check does not use dateList.
			if (preMessage != null && !nextMessage.getDateString().equals(preMessage.getDateString())) {
				injectedMessageList.add(nextMessage);
			}
		}

		if (injectedMessageList.size() == 0) return messages;

		Message[] postMessages = new Message[messages.length + injectedMessageList.size()];
		int index = 0;

		for (Message message : messages) {
			if (injectedMessageList.contains(message)) {
				postMessages[index] = new Message(message.getDateString(), true);
				index++;
			}
			postMessages[index++] = message;
		}

		// The guard keeps the trailing separator within the array that was sized above.
		if (injectedMessageList.contains(nextMessage) && index < postMessages.length) {
			postMessages[index] = new Message(nextMessage.getDateString(), true);
		}

		return postMessages;
	}

	private boolean endOfMessage;

	@Override
	public void endOfMessage() {
		// Runs once per presenter; it adds a separator for the top message's date, and an
		// exception such as a null topMessage is swallowed.
		if (endOfMessage) return;
		endOfMessage = true;
		VIEW.executeUiThread(() -> {
			try {
				Message message = new Message(topMessage.getDateString(), true);
				VIEW.onMessage(message, false);
			} catch (Exception e) {

			}
		});
	}

	@Override
	public void onMessageRead(final Read read) {
		VIEW.executeUiThread(() -> VIEW.onMessageRead(read));
	}

	@Override
	public void resendMessage(Message... messages) {
		VIEW.executeUiThread(() -> {
			// Each failed message is removed from the view and the model, then its text is sent as
			// a new message.
			for (Message msg : messages) {
				VIEW.messageDelete(msg);
				MODEL.messageDelete(msg);
				MODEL.sendMessage(msg.getMsg());
			}
		});
	}

	@Override
	public void requestEnd() {
		MODEL.requestEnd();
	}

	/**
	 * Handler() binds to the looper of the thread that builds the presenter. arg1 holds elapsed
	 * minutes, and obj holds the customer message id.
	 */
	private final Handler autoMessageHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.HOUR_OF_DAY, -9);
			// Clock moved back nine hours; for example 17:00 becomes 480 minutes and goes on,
			// while 18:00 becomes 540 and returns without clearing queued messages.
			int nowTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
			if(nowTime >= (8*60+30)){
				return;
			}
			removeMessages(0);

			Welcome welcome = MODEL.getWelcomeObject();
			if (welcome == null) return;
			int min = msg.arg1;
			Welcome.AutoMessage autoMessage = null;
			switch (welcome.getSpacestate()) {
				case 0:
				case 1: {
					// In states 0 and 1, automatic message 2 is used when an agent number is set,
					// otherwise message 1; any other state has no reply.
					if (welcome.getEmp() > 0L) {
						autoMessage = welcome.getAutoMessage(2);
					} else {
						autoMessage = welcome.getAutoMessage(1);
					}
					break;
				}
				default: {
					break;
				}
			}
			if (autoMessage == null) return;

			Log.w("ROOEX", min + "/" + autoMessage.getOvertime() + "/" + autoMessage.toString());
			// Minutes still to wait; for example overtime 10 and elapsed 3 give 7, which is a
			// 420000 ms delay.
			min = autoMessage.getOvertime() - min;

			Log.w("ROOEX", "new min : " + min);

			// Marking the id now stops checkRecentMessage from rescheduling it while the delayed
			// run is waiting.
			usedAutoMessageList.add((long) msg.obj);

			if (min < 0) {
				Log.w("ROOEX", "now");
				newMessage(false, new Message(autoMessage.getMsg(), false));
			} else {
				min = min * 60 * 1000;
				Log.w("ROOEX", "not now : " + min);
				android.os.Message sendMessage = android.os.Message.obtain();
				sendMessage.what = 0;
				// overtime+1 makes the delayed run compute -1 and post the reply.
				sendMessage.arg1 = autoMessage.getOvertime() + 1;
				sendMessage.obj = msg.obj;
				sendMessageDelayed(sendMessage, min);
			}
		}
	};

	@Override
	public OnItemClickEventHandler getOnItemClickEventHandler() {
		return onItemClickEventHandler;
	}

	@Override
	public RecyclerView.OnScrollListener getOnScrollListener() {
		return onScrollListener;
	}

	private final OnItemClickEventHandler onItemClickEventHandler = new OnItemClickEventHandler() {


		@Override
		public void onItemClick(Object data, View view) {

		}

		@Override
		public void onItemLongClick(Object data, View view) {

		}

		// A thumbnail tap opens PhotoViewActivity with the message text as its source. Resend goes
		// through resendMessage, and delete removes the message from the model and then the view.
		@Override
		public void onChildViewClick(Object data, View view, int clickId) {
			switch (clickId) {
				case R.id.imgThumb:
					Message message = (Message) data;
					view.getContext().startActivity(PhotoViewActivity.createIntent(view.getContext(), message.getMsg()));
					break;
				case R.id.btnResend:
					resendMessage((Message) data);
					break;
				case R.id.btnDelete:
					MODEL.messageDelete((Message) data);
					VIEW.messageDelete((Message) data);
					break;
			}
		}

		@Override
		public void onChildViewLongClick(Object data, View view, int clickId) {

		}
	};

	private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
		private int lastLoadIndex = -1;

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			final int itemCount = recyclerView.getAdapter().getItemCount();

			if (itemCount == 0) return;
			final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

			int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
			int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
			int visibleItemCount = lastVisibleItemPosition - firstVisibleItemPosition;

			// Asks for older history when the last visible position plus 1.5 times the visible
			// span is more than itemCount. For example, with 30 items, first 10 and last 20: 15 +
			// 20 = 35, which is more than 30, so it loads.
			if (((int) (visibleItemCount * 1.5f)) + lastVisibleItemPosition > itemCount) {
				if (lastLoadIndex < lastVisibleItemPosition) {
					// Storing itemCount blocks another request until the last visible position
					// goes past it.
					lastLoadIndex = itemCount;
					MODEL.getSpeaks(topMessage);
				}
			}
		}
	};

	private Message recentCustomerMessage, recentEmpMessage;


	private List<Long> usedAutoMessageList = new ArrayList<>();
	private boolean isWorkingDay;

	/**
	 * With the same speaker, next hides its writer label, and if the time strings also match, pre
	 * hides its time, so only the last message of a run shows the time.
	 */
	private void compareTowMessage(Message pre, Message next) {
		if (pre.getSpeaker() == next.getSpeaker()) {
			next.setWriterNoDraw(true);
			if (pre.getTimeString() != null &&
					next.getTimeString() != null &&
					pre.getTimeString().equals(next.getTimeString())) {
				pre.setTimeNoDraw(true);
			}
		}
	}
}
