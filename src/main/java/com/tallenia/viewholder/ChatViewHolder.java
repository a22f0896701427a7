package com.tallenia.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.emojis.model.AutoCompleteItem;
import com.mobile.emojis.view.RichTextView;
import com.tallenia.R;
import com.tallenia.dataservice.ReactionDataService;
import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.listener.SimpleClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.model.ChatMessage;
import com.tallenia.utils.DateFormatter;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Chat bubble row. It binds time, text, sender, avatar, seen state and reactions. The reaction
 * toggle is updated locally before the listener is told.
 */
public class ChatViewHolder extends BaseViewHolder {

    private BaseObject model;
    private String memberId;
    private SimpleClickListener simpleClickListener;

    private RichTextView message;
    private TextView time;
    private TextView name;
    private TextView statusLabel;
    private ImageView statusIndicator;
    private TextView reactionCount;
    private ImageView reactionIcon;
    private CircleImageView avatar;
    private boolean isGroup;
    private List<? extends AutoCompleteItem> mentionList=new ArrayList<>();
    private static final int ZERO=0;
    private static final int ONE=1;

    public ChatViewHolder(Context context,
                          View itemView,
                          RecyclerOnClickListener onClickListener,
                          RecyclerOnLongClickListener onLongClickListener, SimpleClickListener simpleClickListener) {

        super(context, itemView, onClickListener, onLongClickListener);
        this.simpleClickListener = simpleClickListener;
    }

    /**
     * The message view must already exist. It is found in initUIComponents, which runs from the
     * super constructor.
     */
    public void setMentionList(List<? extends AutoCompleteItem> mentionList) {
        this.mentionList = mentionList;
        getMessage().setAutoCompleteList(mentionList);
    }

    public void setIsGroup(boolean isGroup)
    {
        this.isGroup=isGroup;
    }
    @Override
    public void updateView(int position, BaseObject model) {
        getTime().setText(DateFormatter.formatTime(new Date(((ChatMessage) model).getTime())));
        getMessage().setText(((ChatMessage) model).getMessage());
        getMessage().setAutoCompleteList(mentionList);
        getName().setText(((ChatMessage) model).getSenderName());

        // Both Picasso caches are bypassed, so an avatar is fetched again on every bind and a
        // changed avatar shows at once.
        Picasso.get().load(((ChatMessage) model).getChatAvatar())
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .placeholder(R.drawable.thumbnail)
                .error(R.drawable.thumbnail)
                .into(getAvatar());

        // One-to-one chats show both the status indicator and the label. Groups hide both.
        getStatusIndicator().setVisibility(isGroup ? View.GONE : View.VISIBLE);
        getStatusLabel().setVisibility(!isGroup ? View.VISIBLE : View.GONE);
        getStatusIndicator().setSelected( ((ChatMessage) model).isSeen());
        getStatusLabel().setText( ((ChatMessage) model).isSeen() ? R.string.seen : R.string.delivered);

        // Reactions are a comma-separated list of member ids. The icon is selected when the
        // current memberId is among the cleaned entries.
        if(((ChatMessage) model).getReactions()!=null) {
            getReactionCount().setText(getCount((ChatMessage)model));
            ArrayList<String>reactionsArrayList =new ArrayList<>(Arrays.asList(((ChatMessage) model).getReactions().split(",")));
            List<String>cleanedList= ReactionDataService.getInstance().cleanListBeforeProcessing(reactionsArrayList);
            getReactionIcon().setSelected(cleanedList.contains(getMemberId()));
        }
        else {
            getReactionCount().setText("");
            getReactionIcon().setSelected(false);
        }
    }

    /**
     * Returns "" for null or empty reactions. Otherwise it counts non-empty tokens: "a,,b," gives
     * "2" and "," gives "0".
     */
    private String getCount(ChatMessage chatMessage) {
        if( !(chatMessage.getReactions()==null) && !chatMessage.getReactions().isEmpty()){
            {
                String[] myTokens = chatMessage.getReactions().split(",");
                List<String> myTokensList = new ArrayList<>();
                for (String string : myTokens)
                {
                    if(!string.isEmpty()) {
                        myTokensList.add(string);
                    }
                }
                String countResult = String.valueOf(myTokensList.size());
                return countResult;
            }
        }
        else {
            return "";
        }
    }

    @Override
    protected void initUIComponents() {
        avatar = (CircleImageView) getView().findViewById(R.id.avatar);
        time = (TextView) getView().findViewById(R.id.time);
        message = (RichTextView) getView().findViewById(R.id.message);
        name = (TextView) getView().findViewById(R.id.name);
        statusLabel = (TextView) getView().findViewById(R.id.status_label);
        statusIndicator = (ImageView) getView().findViewById(R.id.status_indicator);
        reactionIcon = (ImageView) getView().findViewById(R.id.reaction_icon);
        reactionCount = (TextView) getView().findViewById(R.id.reaction_count);
    }

    @Override
    protected void addListener() {
        // The bubble and message views are optional in the layout. Whichever exists gets both
        // click and long-click.
        View messageView = getView().findViewById(R.id.message);
        if(getView().findViewById(R.id.bubble) != null){
            getView().findViewById(R.id.bubble).setOnClickListener(this);
            getView().findViewById(R.id.bubble).setOnLongClickListener(this);
        }
        if (messageView != null) {
            messageView.setOnClickListener(this);
            messageView.setOnLongClickListener(this);
        }

        // Every layout using this holder must contain R.id.reaction, or this call throws.
        getView().findViewById(R.id.reaction).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Taps on the reaction view toggle locally. All other taps go to the click listener, which
        // must not be null.
        if(v.getId() == R.id.reaction)
        {
            toggleReaction(!reactionIcon.isSelected());
        }
        else {
            getOnClickListener().onClickListener(v, model);
        }
    }

    private void toggleReaction(boolean isSelected) {
        // Taps are ignored unless isIncluded() is 1.
        if( ((ChatMessage)model).isIncluded()==1)
        {
            reactionIcon.setSelected(isSelected);
            String cntStr=reactionCount.getText().toString();
            // The count is read back from the displayed text. Empty text means 0.
            int currentCount= cntStr.equalsIgnoreCase("")?0: Integer.parseInt(reactionCount.getText().toString());


            int newCount;
            if(isSelected)
            {
                newCount= currentCount +1;
            }
            else
            {
                newCount= getDefaultCount(currentCount);
            }

            // A zero count is shown as empty text, matching what getCount returns for no
            // reactions.
            reactionCount.setText(newCount!=0 ? String.valueOf(newCount):"");

            // The listener is called only after the icon and count are updated.
            simpleClickListener.onSimpleClickListener(getView(),model);

        }
    }

    public BaseObject getModel() {
        return model;
    }

    public void setModel(BaseObject model) {
        this.model = model;
    }

    @Override
    public boolean onLongClick(View v) {
        // Requires a long-click listener. Unlike ChatMemberViewHolder, there is no null check.
        getOnLongClickListener().onLongClickListener(v, model);
        return true;
    }

    public CircleImageView getAvatar() {
        return avatar;
    }

    public TextView getTime() {
        return time;
    }

    public RichTextView getMessage() {
        return message;
    }

    public TextView getName() {
        return name;
    }

    public TextView getStatusLabel() {
        return statusLabel;
    }

    public ImageView getStatusIndicator() {
        return statusIndicator;
    }


    public void setMessage(RichTextView message) {
        this.message = message;
    }

    public TextView getReactionCount() {
        return reactionCount;
    }

    public void setReactionCount(TextView reactionCount) {
        this.reactionCount = reactionCount;
    }

    public ImageView getReactionIcon() {
        return reactionIcon;
    }

    public void setReactionIcon(ImageView reactionIcon) {
        this.reactionIcon = reactionIcon;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }


    /**
     * Decrements without going below zero: 3 gives 2 and 0 stays 0.
     */
    private int getDefaultCount(int count)
    {
        return count > ZERO ? count - ONE : ZERO;
    }

}
