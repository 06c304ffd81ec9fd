/*
 * Shows a bargain dialog overlaid on an activity's root view in one of two styles. show inflates
 * the layout into the root ViewGroup and picks a style by the config's type. The text style puts
 * an image on top, followed by tip text and a confirm button. In the image style, a rounded full
 * background image is itself the confirm target. The config and both listeners are kept on the
 * view so handleScreenChange can rebuild the same dialog on another activity.
 */
package com.alvevel.reading.app.home.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.reading.R;

import app.image.ImageService.ImageLoadCallback;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.widget.ViewUtils;

public class BargainDlg extends NewStandardDlg {

    @BindView(R.id.imgBackground)
    CornerImageView imgBackground;
    @BindView(R.id.imgTop)
    CornerImageView imgTop;
    @BindView(R.id.textTips)
    TextView        textTips;
    @BindView(R.id.textConfirm)
    TextView        textConfirm;
    @BindView(R.id.imgClose)
    ImageView       imgClose;

    private View.OnClickListener confirmListener;
    private View.OnClickListener closeListener;
    private StyleConfig          styleConfig;

    public BargainDlg( @NonNull Context context ) {
        super( context, null );
    }

    public BargainDlg( @NonNull Context context, @Nullable AttributeSet attrs ) {
        super( context, attrs, 0 );
    }

    public BargainDlg( @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
    }

    public static void show(
            Activity activity,
            StyleConfig styleConfig,
            View.OnClickListener confirmListener,
            View.OnClickListener closeListener ) {
        // Destroyed activities are skipped; a child activity is swapped for its parent so the
        // dialog attaches to the outer window.
        if ( ContextUtils.isDestroyed( activity ) ) {
            return;
        }

        if ( activity.getParent() != null ) {
            activity = activity.getParent();
        }

        ViewGroup viewGroup = ViewUtils.getRootViewGroup( activity );
        if(viewGroup == null){
            return;
        }

        // Inflated unattached so the returned root is the BargainDlg itself, then added to the
        // root view group.
        BargainDlg view = (BargainDlg) LayoutInflater.from( activity ).inflate( R.layout.dlg_bargain, viewGroup, false );
        viewGroup.addView( view );

        // Both styles store the confirm listener for a screen change. The image style wires
        // confirm straight to the background click.
        view.setConfirmListener( confirmListener );
        // Type 0 (TEXT) selects the text style; any other value selects the image style.
        if ( styleConfig.type == StyleConfig.BargainType.TEXT ) {
            view.setTextStyleConfig( styleConfig );
        } else {
            view.setImgStyleConfig( styleConfig );
            view.imgBackground.setOnClickListener( confirmListener );
        }

        view.setOnCloseListener( closeListener );
        view.setDimissOnTouch( false );
    }

    /**
     * Corners are rounded 24 dp on all four sides; after a failed load the background stays
     * without an image.
     */
    private void setImgStyleConfig( StyleConfig styleConfig ) {
        this.styleConfig = styleConfig;
        imgBackground.setVisibility( VISIBLE );
        int r = DeviceUtils.dpToPx( 24f, getContext() );
        imgBackground.setCorners( r, r, r, r );

        AppHolder.getInstance().getImageLoader().loadBitmap( styleConfig.imageUrl, new ImageLoadCallback() {
            @Override
            public void onResult( boolean success, Bitmap bmp, String url ) {
                if ( success ) {
                    imgBackground.setImageBitmap( bmp );
                }
            }
        } );
    }

    private void setOnCloseListener( View.OnClickListener closeListener ) {
        this.closeListener = closeListener;
    }

    private void setTextConfirmColor( @ColorInt int color ) {
        textConfirm.setTextColor( color );
    }

    private void setTextStyleConfig( StyleConfig styleConfig ) {
        this.styleConfig = styleConfig;
        // All text, colors and click handlers are set only inside a successful image load, so if
        // the image fails none of them are applied here.
        AppHolder.getInstance().getImageLoader().loadBitmap( styleConfig.imageUrl, new ImageLoadCallback() {
            @Override
            public void onResult( boolean success, Bitmap bmp, String url ) {
                if ( success ) {
                    int r = DeviceUtils.dpToPx( 24f, getContext() );
                    // Only the top corners are rounded so the image joins the content below it.
                    imgTop.setCorners( r, r, 0, 0 );
                    imgTop.setImageBitmap( bmp );
                    textTips.setText( styleConfig.tipText );
                    textConfirm.setText( styleConfig.confirmText );
                    // Color.parseColor throws IllegalArgumentException for text it can't parse, so
                    // the config's color strings must use a valid color format such as #RRGGBB.
                    if ( !TextUtils.isEmpty( styleConfig.confirmBgColor ) ) {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor( Color.parseColor( styleConfig.confirmBgColor ) );
                        gradientDrawable.setCornerRadius( DeviceUtils.dpToPx( 24f, getContext() ) );

                        textConfirm.setBackground( gradientDrawable );
                    }
                    // Confirm dismisses first, then calls the listener, which may be null.
                    textConfirm.setOnClickListener( new OnClickListener() {
                        @Override
                        public void onClick( View view ) {
                            dismiss();
                            if ( confirmListener != null ) {
                                confirmListener.onClick( view );
                            }
                        }
                    } );
                    // Close runs the listener before dismissing, the reverse of confirm.
                    imgClose.setOnClickListener( new OnClickListener() {
                        @Override
                        public void onClick( View view ) {
                            closeListener.onClick( view );
                            dismiss();
                        }
                    } );

                    if ( !TextUtils.isEmpty( styleConfig.tipColor ) ) {
                        setTipTextColor( Color.parseColor( styleConfig.tipColor ) );
                    }

                    if ( !TextUtils.isEmpty( styleConfig.confirmTextColor ) ) {
                        setTextConfirmColor( Color.parseColor( styleConfig.confirmTextColor ) );
                    }
                }
            }
        } );
    }

    private void setTipTextColor( @ColorInt int color ) {
        textTips.setTextColor( color );
    }

    private void setConfirmListener( View.OnClickListener confirmListener ) {
        this.confirmListener = confirmListener;
    }

    /**
     * Replays show on the new activity with the stored config and listeners, so the dialog
     * reappears there.
     */
    @Override
    public void handleScreenChange( Activity activity ) {
        BargainDlg.show( activity, styleConfig, confirmListener, closeListener );
    }

    /**
     * Tip and confirm text colors have defaults. confirmBgColor has none, so without it the
     * confirm button keeps its layout background. type defaults to 0, the text style.
     */
    public static class StyleConfig {

        public String tipColor          = "#FE6600";
        public String confirmTextColor  = "#ffffff";
        public String confirmBgColor;
        public String tipText;
        public String confirmText;
        public String imageUrl;
        @BargainType
        public int type;

        /**
         * Declares only TEXT; values other than 0 have no name here but still select the image
         * style in show.
         */
        public @interface BargainType {

            int TEXT = 0;
        }
    }
}
