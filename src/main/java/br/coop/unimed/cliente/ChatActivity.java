/*
 * Runs a chat session for the logged-in user, one conversation identified by mAtendimentoId. When
 * the start data passed in the intent has a queue position above zero, input is disabled and one
 * timer polls iniciarChat until the position reaches zero. Then the conversation is loaded and a
 * second timer polls chat with the same timing. Sending a message pauses that polling, shows the
 * text at once, posts it and resumes polling. The busy flags mGetChat and mGetIniciarChat allow
 * one request of each kind at a time, and mSair lets a second back press cancel both timers and
 * leave.
 */
package br.coop.unimed.cliente;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import br.coop.unimed.cliente.adapter.ChatAdapter;
import br.coop.unimed.cliente.adapter.IChatAdapterCaller;
import br.coop.unimed.cliente.entity.CanaisAtendimentoEntity;
import br.coop.unimed.cliente.entity.ChatEntity;
import br.coop.unimed.cliente.entity.IniciarChatEntity;
import br.coop.unimed.cliente.entity.PostChatEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowQuestionYesNoCaller;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowQuestionYesNo;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.TextViewCustom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ChatActivity extends ProgressAppCompatActivity implements IChatAdapterCaller, View.OnClickListener,
		OnRefreshListener, IShowQuestionYesNoCaller, IShowWarningMessageCaller{

	/**
	 * Tag values passed to getPrivateConversations pick how the response is merged into the
	 * adapter and whether a failure is shown.
	 */
	public static final int NEW_POST_ID = -1;
	public static final int TAG_LOAD = 0;
	public static final int TAG_RELOAD = 1;
	public static final int TAG_LOAD_INICIAL = 2;
	/**
	 * Chat result value that stops polling and shows a warning, and also that warning's request
	 * code; dismissing it ends the screen with result 5.
	 */
	private static final int TAG_CONVERSA_ENCERRADA_ATENDENTE = 98;
	public static final int TAKE_COUNT_NEW_POST = 5;
	private CanaisAtendimentoEntity.Data mCanalAtendimento;
	private ListView mList;
	private EditText mText;
	private ImageView mSend;
	private PullToRefreshLayout mPullToRefreshLayout;
	/**
	 * Read from the "idAtendimento" extra (0 if absent), sent with every poll and post, and put
	 * back in the result intent.
	 */
	public long mAtendimentoId;
	private String mNome;
	private Timer mTimerMenssage = null;
	private ChatAdapter mAdapter = null;
	/**
	 * True while a chat request is pending; both callbacks reset it so the next poll can run.
	 */
	private boolean mGetChat = false;
	/**
	 * While false, back press asks a question instead of leaving; every dialog callback sets it
	 * before calling onBackPressed again.
	 */
	private boolean mSair = false;
	public String mDestinationName;
	private IniciarChatEntity mIniciarChat;
	private CardView mCardPosicaoAtendimento;
	private TextViewCustom mPosicaoAtendimento;
	/**
	 * Same busy flag as mGetChat, for the queue-position request.
	 */
	private boolean mGetIniciarChat = false;
	private Timer mTimerPosicaoAtendimento = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat, 0);
		// Without a valid login this returns before any view or timer is set; both timers stay
		// null, which the cancel helpers accept.
		if (!mGlobals.validaLogin()) {
			NavigationDrawerFragment.onClickSair(mGlobals, this, true);
			return;
		}
		mNome = Globals.mLogin.Data.get(0).nome;
		mAtendimentoId = getIntent().getLongExtra("idAtendimento", 0);
		// Expected in the intent: its Data is read below without a null check.
		mIniciarChat = (IniciarChatEntity) getIntent().getSerializableExtra("iniciarChat");
		mCanalAtendimento = (CanaisAtendimentoEntity.Data) getIntent().getSerializableExtra("CanalAtendimento");
		// Built in code with the context from getContext; pull-to-refresh is attached to this
		// layout, not to one from the inflated view.
		mPullToRefreshLayout = new PullToRefreshLayout(getContext());
		ImageView ivFilaChat = findViewById(R.id.img_fila_chat);
		ivFilaChat.setColorFilter(ContextCompat.getColor(this, R.color.background_color_green), PorterDuff.Mode.SRC_IN);
		mCardPosicaoAtendimento = findViewById(R.id.card_posicao_atendimento);
		mPosicaoAtendimento = findViewById(R.id.text_posicao_atendimento);
		mSend = (ImageView) findViewById(R.id.message_send_button);
		mSend.setOnClickListener(this);
		mText = (EditText) findViewById(R.id.message_send_text);
		mAdapter = new ChatAdapter(this, new ArrayList<ChatEntity.Data>(), this);
		mList = (ListView) findViewById(R.id.message_list);
		mList.setAdapter(mAdapter);
		// Any change of scroll state hides the soft keyboard.
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				KeyboardHelper.hideKeyboard(ChatActivity.this);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		ActionBarPullToRefresh.from(this).theseChildrenArePullable(mList).listener(this)
				.setup(mPullToRefreshLayout);

		KeyboardHelper.hideKeyboard(this);
		// Position 0 means the chat can start now: hide the queue card, load the history and start
		// polling. Otherwise show the server text and keep input off until getIniciarChat sees
		// position 0.
		if(mIniciarChat.Data.posicaoFila == 0) {
			mCardPosicaoAtendimento.setVisibility(View.GONE);
			getPrivateConversations(TAG_LOAD_INICIAL, Globals.TAKE_COUNT);
			startTimer();
		} else {
			mCardPosicaoAtendimento.setVisibility(View.VISIBLE);
			mPosicaoAtendimento.setText(mIniciarChat.Message);
			mSend.setEnabled(false);
			mText.setEnabled(false);
			startTimerPosicaoAtendimento();
		}
	}
	/**
	 * Fetches the conversation and merges it by tag; a call made while one is pending returns at
	 * once, so overlapping timer ticks are dropped.
	 */
	public void getPrivateConversations(final int tag, int take) {
		if (mGetChat) {
			return;
		}
		mGetChat = true;
		mGlobals.mSyncService.chat(Globals.hashLogin, mAtendimentoId, 0L,
				new Callback<ChatEntity>() {

					@Override
					public void failure(RetrofitError error) {
						mGetChat = false;
						// Timer polls use TAG_LOAD, so their failures stay silent; the other tags
						// show the error.
						if (tag != TAG_LOAD) {
							mGlobals.showMessageService(ChatActivity.this, error);
						}

					}

					@Override
					public void success(ChatEntity chatEntity, Response response) {
						mGetChat = false;
						// Result 1 turns input on and shows the list on every successful poll.
						if (chatEntity.Result == 1) {
							mSend.setEnabled(true);
							mText.setEnabled(true);
							mList.setVisibility(View.VISIBLE);
							if(tag == TAG_LOAD || tag == TAG_LOAD_INICIAL) {
								if (chatEntity.Data != null && chatEntity.Data.size() > 0) {
									int lastcount = mAdapter.getCount();
									mAdapter.setPosts(chatEntity.Data);
									// Scrolls only when the count changed: 10 posts before and 11
									// after a poll selects index 10, while an unchanged 10 leaves
									// the user's scroll position alone.
									if ((tag == TAG_LOAD_INICIAL || tag == TAG_LOAD) && lastcount != mAdapter.getCount()) {
										mList.setSelection(mAdapter.getCount() - 1);
									}
								} else {
									// An empty reply while the adapter is still empty hands it an
									// empty list.
									if(mAdapter.getCount() == 0) {
										ArrayList<ChatEntity.Data> mensagem = new ArrayList<>();
										mAdapter.setPosts(mensagem);
										mList.setSelection(mAdapter.getCount() - 1);
									}
								}
							} else if (tag == TAG_RELOAD) {
								if (mAdapter.setReloadPosts(chatEntity.Data)) {
									mList.setSelection(mAdapter.getCount() - 1);
								}
							}
						} else {
							// Polling stops first so no further ticks run while the warning is
							// open.
							if (chatEntity.Result == TAG_CONVERSA_ENCERRADA_ATENDENTE) {
								cancelTimer();
								new ShowWarningMessage(ChatActivity.this, chatEntity.Message
										, TAG_CONVERSA_ENCERRADA_ATENDENTE, ChatActivity.this);
							} else if(chatEntity.Result == 2) {
                                if (chatEntity.Data != null && chatEntity.Data.size() > 0) {
                                    mAdapter.setPosts(chatEntity.Data);
                                    mList.setSelection(mAdapter.getCount() - 1);
									mSend.setEnabled(false);
									mText.setEnabled(false);
                                }
                            } else {
								// Any other result clears the list, but only on a timer poll.
								if (tag == TAG_LOAD) {
									mAdapter.clear();
								}
							}
						}
					}
				});
	}

	@Override
	public void onPrivateConversation(long contatoId) {

	}

	/**
	 * Returns mGlobals rather than the activity; the pull-to-refresh layout is built with it.
	 */
	@Override
	public Context getContext() {
		return mGlobals;
	}

	/**
	 * The first press only opens the yes/no question; either answer sets mSair and calls back in,
	 * and only then are both timers cancelled before super's onBackPressed(true).
	 */
	@Override
	public void onBackPressed() {
		if (mSair) {
			if (mTimerMenssage != null) {
				mTimerMenssage.cancel();
			}
			if (mTimerPosicaoAtendimento != null) {
				mTimerPosicaoAtendimento.cancel();
			}
			super.onBackPressed(true);
		} else {
			new ShowQuestionYesNo(this, getString(R.string.deseja_encerrar_chat)
					, 0, null, this);
		}
	}

	/**
	 * Formats the current moment as dd/MM/yyyy with the default locale and time zone; the Calendar
	 * step yields the same instant as the Date.
	 */
	public String getDataAtual() {
		SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat
				.getInstance();
		dateFormat.applyPattern("dd/MM/yyyy");
		Calendar calendario = Calendar.getInstance();
		Date data = new Date();
		calendario.setTime(data);
		return dateFormat.format(calendario.getTime());
	}

	/**
	 * Same as getDataAtual with the pattern HH:mm, 24-hour clock.
	 */
	public String getHoraAtual() {
		SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat
				.getInstance();
		dateFormat.applyPattern("HH:mm");
		Calendar calendario = Calendar.getInstance();
		Date data = new Date();
		calendario.setTime(data);
		return dateFormat.format(calendario.getTime());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.message_send_button) {
			final String message = mText.getText().toString();
			// Empty text sends nothing and leaves polling running.
			if (!TextUtils.isEmpty(message)) {
				// Polling stops while the message is sent and restarts once the response arrives,
				// whatever its result. The post is shown at once with id 0, and the send button
				// stays disabled until a response arrives.
				cancelTimer();
				ChatEntity.Data post = new ChatEntity.Data(0, getDataAtual(),
						getHoraAtual(), message, false, mNome);
				mAdapter.addPost(post);
				mList.setSelection(mAdapter.getCount() - 1);
				mSend.setEnabled(false);
				mText.setText("");
				// Built from the text captured before the field was cleared.
				PostChatEntity postEntity = new PostChatEntity(Globals.hashLogin, String.valueOf(mAtendimentoId), message, "0");
				mGlobals.mSyncService.postMessageChat(postEntity, new Callback<ChatEntity>() {

					@Override
					public void failure(RetrofitError error) {
						// On failure the button comes back, polling resumes and the error is
						// shown.
						mSend.setEnabled(true);
						startTimer();
						mGlobals.showMessageService(ChatActivity.this, error);
					}

					@Override
					public void success(ChatEntity chatEntity, Response response) {
						if (chatEntity.Result == 1) {
							mAdapter.setPosts(chatEntity.Data);
							mList.setSelection(mAdapter.getCount() - 1);
							mSend.setEnabled(true);
							startTimer();
						} else {
							mSend.setEnabled(true);
							startTimer();
							mGlobals.toastError(chatEntity.Message);
						}
					}
				});
			}
		}
	}

	private void cancelTimerPosicaoAtendimento() {
		if(mTimerPosicaoAtendimento != null) {
			mTimerPosicaoAtendimento.cancel();
		}
	}

	/**
	 * Cancels any earlier timer first, so only one polls. The first tick comes after 5000 ms, then
	 * one every 1000 ms, on the Timer's own thread.
	 */
	private void startTimerPosicaoAtendimento() {
		cancelTimerPosicaoAtendimento();
		mTimerPosicaoAtendimento = new Timer();
		mTimerPosicaoAtendimento.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				getIniciarChat();
			}
		}, 5000, 1000);
	}

	/**
	 * Asks iniciarChat about the channel from the "CanalAtendimento" extra; that extra must be
	 * present, since canalId is read without a check.
	 */
	public void getIniciarChat() {
		if (mGetIniciarChat) {
			return;
		}
		mGetIniciarChat = true;
		mGlobals.mSyncService.iniciarChat(Globals.hashLogin, mCanalAtendimento.canalId,
				new Callback<IniciarChatEntity>() {

					@Override
					public void failure(RetrofitError error) {
						// Polled every second, so a failure is not shown; the next tick retries.
						mGetIniciarChat = false;
					}

					@Override
					public void success(IniciarChatEntity iniciarChatEntity, Response response) {
						mGetIniciarChat = false;
						// Results other than 1 change nothing; the next tick tries again.
						if (iniciarChatEntity.Result == 1) {
							if(iniciarChatEntity.Data.posicaoFila > 0) {
								mPosicaoAtendimento.setText(iniciarChatEntity.Message);
								mSend.setEnabled(false);
								mText.setEnabled(false);
							} else {
								// Position 0 hands over: this timer stops, input opens, the card
								// hides, history loads and message polling starts.
								cancelTimerPosicaoAtendimento();
								mSend.setEnabled(true);
								mText.setEnabled(true);
								mCardPosicaoAtendimento.setVisibility(View.GONE);
								getPrivateConversations(TAG_LOAD_INICIAL, Globals.TAKE_COUNT);
								startTimer();
							}
						}
					}
				});
	}

	/**
	 * A cancelled Timer cannot be scheduled again, so startTimer always builds a new one.
	 */
	private void cancelTimer() {
		if(mTimerMenssage != null) {
			mTimerMenssage.cancel();
		}
	}

	/**
	 * Both timers stop here so no ticks keep calling the service after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		cancelTimer();
		cancelTimerPosicaoAtendimento();
		super.onDestroy();
	}

	/**
	 * Same timing as the queue timer; TAG_LOAD keeps failures silent and replaces any earlier
	 * timer.
	 */
	private void startTimer() {
		cancelTimer();
		mTimerMenssage = new Timer();
		mTimerMenssage.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				getPrivateConversations(TAG_LOAD, TAKE_COUNT_NEW_POST);
			}
		}, 5000, 1000);
	}

	/**
	 * Treats more than 100 px between root height and visible frame as an open keyboard, e.g. root
	 * 1920 and visible 1100 gives 820, so true.
	 */
	protected boolean isKeyboardOpen() {
	    Rect r = new Rect();
	    getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
	    int heightDiff = getWindow().getDecorView().getRootView().getHeight() - (r.bottom - r.top);
	    return (heightDiff > 100) ? true : false;
	}

	/**
	 * Null check guards the layout field.
	 */
	protected void setPullToRefreshing() {
		if (mPullToRefreshLayout != null) {
			mPullToRefreshLayout.setRefreshing(true);
		}
	}

	protected void setPullToRefreshComplete() {
		if (mPullToRefreshLayout != null) {
			mPullToRefreshLayout.setRefreshComplete();
		}
	}

	@Override
	public void onRefreshStarted(View view) {
		mAdapter.getPrimeiroPostId();
	}

	/**
	 * Result code 5 with idAtendimento tells the caller the chat was ended; leaving then goes
	 * through onBackPressed with mSair set.
	 */
	@Override
	public void onShowQuestionYes(int requestCode, Object object) {
		Intent i = new Intent();
		i.putExtra("idAtendimento", mAtendimentoId);
		setResult(5, i);
		mSair = true;
		onBackPressed();
	}

	/**
	 * "No" also leaves, but sets no result.
	 */
	@Override
	public void onShowQuestionNo(int requestCode, Object object) {
		mSair = true;
		onBackPressed();
	}

	/**
	 * The ended-by-attendant warning returns result 5 like "Yes"; any other warning just leaves.
	 */
	@Override
	public void onShowWarningMessage(int requestCode, Object object) {
		if(TAG_CONVERSA_ENCERRADA_ATENDENTE == requestCode) {
			Intent intent = new Intent();
			intent.putExtra("idAtendimento", mAtendimentoId);
			setResult(5, intent);
			mSair = true;
			onBackPressed();
		} else {
			mSair = true;
			onBackPressed();
		}
	}

	@Override
	public void onShowWarningCopy(int requestCode, Object object) {}

	@Override
	public void onShowWarningShare(int requestCode, Object object) {}
}
