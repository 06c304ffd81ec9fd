/*
 * Renders a picture or flash-card message as a thumbnail sized to scene-specific bounds, and on
 * click opens a full-screen viewer over all pictures held by the message's adapter.
 * hideAvatarInCall looks up the picture and note views, which bindPicture needs. bindContent shows
 * the picture container and calls bindPicture, which loads the tiny image, picks the bounds,
 * resizes the container through fitViewSize and sets the click listener. The long-press menu gets
 * no base items and gets a report item only for messages from others, and onMenuItemSelected
 * handles ids 6, 7 and 8.
 */
package com.obvalia.message.chat.base.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cydevex.ui.widget.PictureView;
import cn.cydevex.ui.widget.XCEditSheet;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.picture.ShowBigPictureActivity;
import com.alvevel.business.share.RendaVelShareActivity;
import com.alvevel.business.share.ShareEntry;
import com.obvalia.message.base.report.ui.ReportActivity;
import com.obvalia.message.chat.base.ui.ChatMessageListAdapter;
import com.obvalia.message.chat.base.ui.ChatMessageListModel;
import com.obvalia.utils.AppContext;

import app.chat.card.ResourceIds;
import app.chat.card.StringResources;
import app.picture.PictureSource;
import app.util.DeviceUtils;
import app.image2.ImageInfo;
import app.chat.message.ChatManager;
import app.chat.message.ChatMessage;
import app.chat.message.ChatMessage2;
import app.chat.message.MessageType;

import java.util.ArrayList;

public class PictureMessageController extends BaseMessageItemController {
    private PictureView pictureView;
    private ImageView noteImageView;

    public PictureMessageController(Context context, ChatMessageListAdapter.ChatScene scene,
                                    View rootView,
                                    ChatMessageListModel.ChatListItem message) {
        super(context, scene, rootView, message);
    }

    @Override
    protected void onMenuItemSelected(int itemId) {
        // Item 6 rebinds the picture, which reloads the thumbnail and recomputes its size.
        if (6 == itemId) {
            bindPicture();
        } else if (7 == itemId) {
            ShareEntry shareEntry = new ShareEntry(MessageType.kPicture,
                    message.getDisplayContent());
            // The entry is checked unless this is an own message that is neither uploaded nor has
            // a server id. For example, a sent picture that is still uploading, with server id 0,
            // is unchecked.
            shareEntry.setChecked(!message.isSent() || message.isUploaded() || message.getServerMsgId() != 0);
            RendaVelShareActivity.launch(context, shareEntry, true);
        } else if (8 == itemId) {
            ReportActivity.startMessageReport(context, message.getServerMsgId());
        }
    }

    @Override
    protected void addBaseMenuItems(ArrayList<XCEditSheet.EditSheetItem> menuItems) {
        // pictures offer no base menu items
    }

    @Override
    void addExtraMenuItems(ArrayList<XCEditSheet.EditSheetItem> menuItems) {
        // Only messages from the other side get the report item, which onMenuItemSelected handles
        // as id 8.
        if (!isSelf) {
            menuItems.add(new XCEditSheet.EditSheetItem(8, context.getString(StringResources.chat_report)));
        }
    }

    @Override
    protected void hideAvatarInCall() {
        super.hideAvatarInCall();
        pictureView = rootView.findViewById(ResourceIds.pvMessage);
        noteImageView = rootView.findViewById(ResourceIds.imvPictureInNote);

    }

    @Override
    protected void setAvatarLongClickListener() {
        super.setAvatarLongClickListener();
        pictureContainer.setOnLongClickListener(this);
    }

    @Override
    protected void bindContent() {
        pictureContainer.setVisibility(View.VISIBLE);
        bindPicture();
    }

    private void bindPicture() {
        if (message.isInNotes()) {
            noteImageView.setVisibility(View.VISIBLE);
        } else {
            noteImageView.setVisibility(View.GONE);
        }
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.fromJson(message.getDisplayContent());
        AppHolder.getInstance().getImageLoader().loadImage(imageInfo.getTinyUrl(), pictureView);

        int maxHeight;
        int maxWidth;
        // The flash-card check comes first, so a flash card uses the 246 by 170 dp bounds and
        // shows the mask even in a call. Other pictures get 133 dp square bounds without the mask
        // in a call, and 160 dp square bounds with the mask elsewhere.
        if (message.getMessageType() == MessageType.kFlashCard) {
            rootView.findViewById(ResourceIds.imvMask).setVisibility(View.VISIBLE);
            maxHeight = DeviceUtils.dpToPx(170, AppContext.getContext());
            maxWidth = DeviceUtils.dpToPx(246, AppContext.getContext());
        } else if (chatScene == ChatMessageListAdapter.ChatScene.kInCall) {
            rootView.findViewById(ResourceIds.imvMask).setVisibility(View.GONE);
            maxHeight = DeviceUtils.dpToPx(133, AppContext.getContext());
            maxWidth = DeviceUtils.dpToPx(133, AppContext.getContext());
        } else {
            rootView.findViewById(ResourceIds.imvMask).setVisibility(View.VISIBLE);
            maxHeight = DeviceUtils.dpToPx(160, AppContext.getContext());
            maxWidth = DeviceUtils.dpToPx(160, AppContext.getContext());
        }


        int tinyHeight = imageInfo.getTinyHeight();
        int tinyWidth = imageInfo.getTinyWidth();

        // The container is resized, not the picture view, using the tiny image's dimensions.
        fitViewSize(pictureContainer, maxWidth, maxHeight, tinyWidth, tinyHeight);

        pictureContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sources list every picture and flash card of the adapter found for this message,
                // in adapter order. initPos is the index of the last one whose server id equals
                // this message's. For example, items text, A, text, this picture give sources A
                // and this picture, with initPos 1. With no adapter, the viewer opens with an
                // empty list at 0.
                final ChatMessage adapter = ChatManager.getInstance().findAdapter(message);
                ArrayList<PictureSource> sources = new ArrayList<>();
                int initPos = 0;
                if (adapter != null) {
                    for (int i = 0; i < adapter.itemCount(); i++) {
                        ChatMessage2 msg = adapter.itemAt(i);
                        if (msg.getMessageType() == MessageType.kPicture || msg.getMessageType() == MessageType.kFlashCard) {
                            ImageInfo info = new ImageInfo();
                            info.fromJson(adapter.itemAt(i).getDisplayContent());
                            sources.add(info.load(context));
                            if (adapter.itemAt(i).getServerMsgId() == message.getServerMsgId()) {
                                initPos = sources.size() - 1;
                            }
                        }
                    }
                }
                ShowBigPictureActivity.start(context, sources, initPos);
            }
        });
    }

    // Caps the aspect ratio at 2:1 and scales the view to fit the max bounds
    private static void fitViewSize(View target, int maxWidth, int maxHeight, int
            srcWidth, int srcHeight) {
        // Example: a 300 by 900 tiny image with both bounds at 480 px has its height clamped to
        // 600. Then resize = min(0.8, 1.6) = 0.8, giving 240 by 480. Small images are scaled up,
        // so 100 by 100 becomes 480 by 480. If either dimension is 0, the clamp zeroes the other
        // and both sizes come out 0.
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (srcHeight > 2 * srcWidth) {
            srcHeight = 2 * srcWidth;
        } else if (srcWidth > 2 * srcHeight) {
            srcWidth = 2 * srcHeight;
        }
        float resize = Math.min((float) (maxHeight) / (float) srcHeight,
                (float) (maxWidth) / (float) srcWidth);
        // Without layout params, new MarginLayoutParams are created. Otherwise the existing params
        // are changed in place and set again so the view is laid out anew.
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams((int) ((float) srcWidth * resize), (int) (
                    (float) srcHeight * resize));
        } else {
            params.height = (int) ((float) srcHeight * resize);
            params.width = (int) ((float) srcWidth * resize);
        }
        target.setLayoutParams(params);
    }
}
