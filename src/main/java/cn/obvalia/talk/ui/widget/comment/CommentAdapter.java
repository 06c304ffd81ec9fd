/*
 * Binds each Comment from a DataSource to a recycled list row that shows text, a voice clip, the
 * first image as a thumbnail, a reply label and the author's avatar, name and time. newView
 * inflates a row once, stores its child views in a ViewHolder kept as the view's tag, and on every
 * call hides the optional parts before showing only the ones this comment has. Tapping the
 * thumbnail opens a full-screen viewer over all of the comment's non-empty images. Tapping the
 * avatar opens the author's detail screen when the comment has an author.
 */
package cn.obvalia.talk.ui.widget.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.feature.query.DataSource;
import app.widget.BaseListAdapter;
import comment.model.Comment;
import app.core.AppGlobals;
import app.guide.UserDetailLauncher;

import com.alvevel.business.picture.ShowBigPictureActivity;
import com.alvevel.business.widget.voice.VoicePlayView;
import com.rendavel.tvcast.R;
import com.obvalia.utils.DateUtils2;

import app.picture.PictureInfo;
import app.picture.PictureSource;

import java.util.ArrayList;

public class CommentAdapter extends BaseListAdapter<Comment> {

    /**
     * The inherited context field set here is used below for inflation, string lookup and the
     * click handlers.
     */
    public CommentAdapter(Context context, DataSource<? extends Comment> dataSource) {
        super(context, dataSource);
    }

    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View v;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // children are looked up once. Otherwise the holder saved in the tag is reused.
        if (null == convertView) {
            vh = new ViewHolder();
            // Inflated with no parent, so the row is not attached here; the list attaches the
            // returned view.
            v = LayoutInflater.from(this.context).inflate(R.layout.view_comment, null);
            vh.avatarView = (ImageView) v.findViewById(R.id.imvAvatar);
            ImageView imvAvatarMask = (ImageView) v.findViewById(R.id.imvAvatarMask);
            vh.voicePlayView = (VoicePlayView) v.findViewById(R.id.vpv);
            vh.nameView = (TextView) v.findViewById(R.id.tvName);
            vh.replyView = (TextView) v.findViewById(R.id.tvReply);
            vh.timeView = (TextView) v.findViewById(R.id.tvTime);
            vh.contentView = (TextView) v.findViewById(R.id.tvContent);
            vh.imageView = (ImageView) v.findViewById(R.id.ivImage);
            // Later calls that pass this view back as convertView read the holder from the tag and
            // skip the findViewById lookups.
            v.setTag(vh);
        } else {
            v = convertView;
            vh = (ViewHolder) v.getTag();
        }

        // Declared final so the click listeners created below can capture it.
        final Comment comment = (Comment) getItem(position);

        // A recycled row may still show parts of an earlier comment, so all three optional parts
        // are hidden first. For example, a row that showed an image and is reused for a text-only
        // comment would otherwise keep the old image.
        vh.contentView.setVisibility(View.GONE);
        vh.voicePlayView.setVisibility(View.GONE);
        vh.imageView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(comment.getText())) {
            vh.contentView.setVisibility(View.VISIBLE);
            vh.contentView.setText(comment.getText());
        }

        // A non-empty audio string shows the voice player and passes it the audio value and its
        // length.
        if (!TextUtils.isEmpty(comment.getAudio())) {
            vh.voicePlayView.setVisibility(View.VISIBLE);
            vh.voicePlayView.setDuration(comment.getAudio(), comment.getAudioLength());
        }

        // Only the first image is loaded as a thumbnail, but a tap passes every non-empty image to
        // the viewer, starting at index 0. With three images where the second is empty, the viewer
        // gets two.
        if (comment.getImages().size() > 0) {
            vh.imageView.setVisibility(View.VISIBLE);
            AppGlobals.getLogger().loadImage(comment.getImages().get(0).getTinyUrl(), vh.imageView);
            vh.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<PictureSource> pics = new ArrayList<>();
                    for (PictureInfo pictureInfo : comment.getImages()) {
                        if (!pictureInfo.isEmptyPicture()) {
                            pics.add(pictureInfo.getOriginImage(context));
                        }
                    }
                    ShowBigPictureActivity.start(context, pics, 0);
                }
            });

        } else {
            // Drops the click handler a recycled row may still hold from a previous comment's
            // images.
            vh.imageView.setOnClickListener(null);
        }

        // The reply label appears only when getReplied is nonzero and the replied user's info is
        // present. Its text is the reply_comment_author string filled with that user's remark,
        // followed by a colon.
        if (0 != comment.getReplied()
                && null != comment.getRepliedInfo()) {
            vh.replyView.setVisibility(View.VISIBLE);
            vh.replyView.setText(context.getString(R.string.reply_comment_author,
                    comment.getRepliedInfo().remark()) + ":");
        } else {
            vh.replyView.setVisibility(View.GONE);
        }

        // Replaced on every bind. The author is checked at tap time, so a comment without an
        // author ignores taps.
        vh.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comment.getAuthorInfo() != null) {
                    UserDetailLauncher.openUserDetail(context, comment.getAuthorInfo());
                }
            }
        });

        // A missing author gives an empty URL, and loadAvatar is also passed the default_avatar
        // drawable.
        String url = comment.getAuthorInfo() != null
                ? comment.getAuthorInfo().avatarStr() : "";

        AppGlobals.getLogger()
                .loadAvatar(url, vh.avatarView, R.drawable.default_avatar);

        vh.nameView.setText(comment.getAuthorInfo() != null
                ? comment.getAuthorInfo().remark() : "");
        vh.timeView.setText(DateUtils2.formatTime(comment.getCreateTime()));
        return v;
    }

    /**
     * Child views of one row, looked up once when the row is inflated.
     */
    class ViewHolder {
        public ImageView avatarView;
        public VoicePlayView voicePlayView;
        public TextView nameView;
        public TextView replyView;
        public TextView timeView;
        public TextView contentView;
        public ImageView imageView;
    }
}
