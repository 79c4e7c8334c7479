package com.norrinex.vtexmobilelayout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.models.MFBlogImage;
import com.norrinex.vtexmobilelayout.models.MFBlogPost;
import com.norrinex.vtexmobilelayout.models.MFBlogPostImage;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.lanvabex.ditointegration.DitoIntegration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Shows one blog post: a full-width header image, the title, then the body split into text views
 * with each post image placed where its tag appears.
 */
public class PostActivity extends FragmentActivity{

    private MFBlogPost post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_post);
        // The extra key is MFBlogPost.class.toString(), so callers must use the same key.
        // setupView and onResume dereference post, so the extra is required.
        post = (MFBlogPost)getIntent().getSerializableExtra(MFBlogPost.class.toString());
        new HelperActionBars().configureActionBarPost(this);
        setupView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String title = post.getTitle();
        String imageUrl = null;
        if(post.getHorizontalImage() != null) {
            imageUrl = post.getHorizontalImage().getUrl();
        }
        // imageUrl stays null when the post has no horizontal image.
        DitoIntegration.getInstance().userAccessedBlogItem(title, imageUrl, this);
    }

    private void setupView() {
        TextView textViewTitle = (TextView)findViewById(R.id.activity_post_text_title);
        ImageView imageViewPost = (ImageView)findViewById(R.id.activity_post_image);
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.activity_post_progress_bar);
        MFBlogImage blogHorizontalImage = post.getHorizontalImage();
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_post_image_layout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        //setando a altura da imagem para que seja unizada com a resposta da API
        DisplayMetrics metrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Height keeps the image's width-to-height ratio at full screen width. For example, 1080
        // px wide with an aspect of 1.5 gives 720 px. This requires a horizontal image.
        if(blogHorizontalImage != null) {
            params.height = (int)(metrics.widthPixels/blogHorizontalImage.getImageAspect());
            frameLayout.setLayoutParams(params);

            HelperDownload.downloadImage(this,imageViewPost,blogHorizontalImage.getUrl(),progressBar);
        }
        textViewTitle.setTypeface(HelperFonts.getAppBoldTypeFace(this));
        textViewTitle.setText(post.getTitle());
        LinearLayout content = (LinearLayout)findViewById(R.id.activity_post_content);
        if(post.getImages() == null || post.getImages().size() == 0) {
            //sem imagens no meio do conteudo deve escrever somente o html
            content.addView(getTextViewFromString(post.getBody()));
        } else {
            String body = post.getBody();
            ArrayList<MFBlogPostImage> postImages = post.getImages();

                //ordenando as imagens
            Collections.sort(postImages, new Comparator<MFBlogPostImage>() {
                @Override
                public int compare(MFBlogPostImage o1, MFBlogPostImage o2) {
                    // Sorts images by where their tag first appears in the body, so they are cut
                    // out in reading order. A tag that is absent gives indexOf -1 and sorts first.
                    return post.getBody().indexOf(o1.getTag()) > post.getBody().indexOf(o2.getTag()) ? 1 : -1;
                }
            });

            //loop para percorrer as imagens do post
            for(MFBlogPostImage image : postImages) {
                // String.split takes a regex, and braces are quantifier syntax. Wrapping each
                // brace in a character class makes it literal. Only braces are treated this way;
                // the rest of the tag is used as a regex.
                String tag = image.getTag().replace("{", "[{]").replace("}","[}]");
                String[] split = body.split(tag);
                // split drops trailing empty strings. A tag at the very end of body therefore
                // gives length 1 and falls to the branch below. An absent tag also gives length 1
                // and is skipped.
                if(split.length > 1) {
                    //adicionar na tela a primeira parte do texto
                    content.addView(getTextViewFromString(split[0]));
                    //adicionando o layout das imagens
                    content.addView(getImageView(image, content));
                    //pegando o restante do texto e removendo a primeira parte que possui a imagem
                    body = split[1];
                    //pegando caso tenha mais {} no resto do texto
                    for(int i=2;i<split.length;i++) {
                        // Joining the rest of the pieces removes any repeat of the same tag. For
                        // example, "a{x}b{x}c" becomes "bc".
                        body+=split[i];
                    }

                    //se for o ultimo item deve adicionar o resto do texto como ultimo
                    if(postImages.indexOf(image) == postImages.size()-1 && body.replace("\\r","").replace("\\n","").length() > 0) {
                        // Leftover text is added only after the last image in sorted order. The
                        // replace calls strip the two-character sequences \r and \n, not real line
                        // breaks, before testing for content.
                        content.addView(getTextViewFromString(body));
                    }

                } else if(body.contains(image.getTag()) || body.contains(tag)) {
                    //nesse caso existe somente uma imagem no texto e a mesma esta no inicio do texto
                    //adicionar na tela a primeira parte do texto
                    if(split.length > 0) {
                        content.addView(getTextViewFromString(split[0]));
                    }
                    //adicionando o layout das imagens
                    content.addView(getImageView(image, content));
                }
            }
        }
    }

    /**
     * Builds a body text block in the app font, 16sp, black.
     */
    private TextView getTextViewFromString(String text) {
        TextView textView = new TextView(this);
        textView.setTypeface(HelperFonts.getAppTypeFace(this));
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        textView.setTextColor(Color.BLACK);
        return textView;
    }

    private View getImageView(MFBlogPostImage image, LinearLayout content) {
        // Inflating against content without attaching gives LinearLayout params, so
        // getLayoutParams is non-null and can be resized. The caller adds the view.
        View view = getLayoutInflater().inflate(R.layout.view_categories_item, content, false);
        //redimensionando a view
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        //margem de 20dp em cada lado do banner, com a densidade arredondada
        int mpMargin = (int)(getResources().getDisplayMetrics().density + 0.5F) * 40;
        // Density is rounded to an int before multiplying by 40, which makes 20 dp a side. For
        // example, density 2.625 rounds to 3, giving 120 px, so a 1080 px screen leaves 960 px.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels-mpMargin;
        // Height keeps the image aspect. For example, 960 / 1.6 = 600 px.
        layoutParams.height = (int)(layoutParams.width/image.getImageAspect());
        view.setLayoutParams(layoutParams);

        //recuperando a imagem e fazendo o download
        ImageView imageView = (ImageView)view.findViewById(R.id.view_categories_image);
        //redimensionando a imagem para que nao atrapalhe no carregamento
        imageView.setLayoutParams(new FrameLayout.LayoutParams(layoutParams.width,layoutParams.height));
        ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.category_item_progress_bar);
        HelperDownload.downloadImage(this, imageView, image.getUrl(),progressBar);

        return view;
    }

    public void onReturnPressed(View v) {
        onBackPressed();
    }

    public void onSharePressed(View v) {
        // Without a link, a toast is shown and nothing is shared.
        if (post.getLink() != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Ikesaki");
            sendIntent.putExtra(Intent.EXTRA_TEXT, post.getLink());
            startActivity(Intent.createChooser(sendIntent, "Escolha um aplicativo para compartilhar"));
        } else {
            Dialogs.showMessageToast("Não foi possível compartilhar o link", this, null);
        }
    }

}
