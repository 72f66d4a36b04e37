/*
 * Previews one picked photo or video and uploads it, with a title and description, to a web
 * service. The static factory puts the image path, video path and media type into the argument
 * bundle, and onCreate reads them back. onViewCreated uses mediaType to choose the preview branch,
 * and the submit handler uses it to choose which file to send. Submitting runs validateInputs,
 * then a size check, then hands the file and form fields to UploadHelperParams. The upload
 * listener re-enables the button on error, or shows a success message and goes back. The photo
 * preview is halved in size and turned by its EXIF orientation through rotateImage.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.MainActivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import helper.uploader.UploadHelperParams;

import java.io.File;
import java.io.IOException;

import model.WebServiceResponse;

import utility.CommonUtility;

import webservice.WebServiceType;

public class UploadFragment extends Fragment {
    /**
     * Values for mediaType. Callers of newInstance must pass one of these: any other value skips
     * both preview branches and makes the submit handler upload the video path.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    TextView submitButton;
    EditText titleInput, descriptionInput;
    /**
     * Filled from the argument bundle in onCreate; each path is read only where mediaType selects
     * it.
     */
    String imagePath;
    String videoPath;
    int mediaType;
    ImageView imageView, playButton;
    VideoView videoView;
    ProgressBar progressBar;
    TextView progressText;
    /**
     * Set to a lowercase label when the preview is built, then set again to an uppercase label in
     * the submit handler just before it is sent as the type parameter.
     */
    String uploadType;

    /**
     * Stores the values in the argument bundle so they survive the system recreating the fragment,
     * which fields set directly would not. The keys must match the ones read in onCreate.
     */
    public static UploadFragment newInstance(String imagePath, int mediaType, String videoPath) {
        UploadFragment fragment = new UploadFragment();
        Bundle args = new Bundle();
        args.putString("IMAGE_PATH", imagePath);
        args.putString("VIDEO_PATH", videoPath);
        args.putInt("MEDIA_TYPE", mediaType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built without newInstance. The fields then
        // keep their defaults, and a mediaType of 0 matches no preview branch.
        if (getArguments() != null) {
            imagePath = getArguments().getString("IMAGE_PATH");
            videoPath = getArguments().getString("VIDEO_PATH");
            mediaType = getArguments().getInt("MEDIA_TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upload, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).disableDrawer();
        // Must run before the switch and listeners below, since they dereference the view fields
        // that bindViews assigns.
        bindViews(view);
        view.findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        switch (mediaType) {
            case MEDIA_TYPE_IMAGE:
                try {
                    // Posting defers the decoding to a later message on the main thread instead of
                    // running it inside onViewCreated.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            uploadType = "photo";
                            videoView.setVisibility(View.GONE);
                            playButton.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            File imageFile = new File(imagePath);
                            // A missing file leaves the image view empty and shows no message.
                            if (imageFile.exists()) {
                                Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                                // decodeFile returns null for content it cannot decode, and the
                                // preview is then skipped.
                                if (myBitmap == null) return;
                                // Halving both sides quarters the pixel count, so a 4000x3000
                                // photo becomes a 2000x1500 preview. The full-size file is still
                                // the one uploaded.
                                Bitmap resizedCaptureImage = Bitmap.createScaledBitmap(myBitmap,
                                        myBitmap.getWidth() / 2,
                                        myBitmap.getHeight() / 2, true);
                                // Correct the preview for the orientation stored in the EXIF data
                                ExifInterface ei = null;
                                try {
                                    ei = new ExifInterface(imageFile.getAbsolutePath());
                                    // Orientation values other than the three rotations handled
                                    // below, including mirrored values and undefined, leave the
                                    // bitmap unturned.
                                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                                    switch (orientation) {
                                        case ExifInterface.ORIENTATION_ROTATE_90:
                                            resizedCaptureImage = rotateImage(resizedCaptureImage, 90);
                                            break;
                                        case ExifInterface.ORIENTATION_ROTATE_180:
                                            resizedCaptureImage = rotateImage(resizedCaptureImage, 180);
                                            break;
                                        case ExifInterface.ORIENTATION_ROTATE_270:
                                            resizedCaptureImage = rotateImage(resizedCaptureImage, 270);
                                            break;
                                    }
                                } catch (IOException e) {
                                    // If the EXIF data cannot be read, the unrotated preview is
                                    // still shown.
                                    e.printStackTrace();
                                }
                                imageView.setImageBitmap(resizedCaptureImage);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Only catches what is thrown while posting. Exceptions inside run() happen
                    // later on the main thread, outside this try.
                    e.printStackTrace();
                }
                break;
            case MEDIA_TYPE_VIDEO:
                try {
                    uploadType = "video";
                    // INVISIBLE, unlike GONE, keeps the image view's space in the layout while the
                    // video is shown.
                    imageView.setVisibility(View.INVISIBLE);
                    videoView.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    Uri uri = Uri.parse(videoPath);
                    videoView.setVideoURI(uri);
                    // The media controller, anchored to the video view, supplies on-screen
                    // playback controls alongside the play button.
                    MediaController mediaController = new MediaController(getActivity());
                    mediaController.setAnchorView(videoView);
                    videoView.setMediaController(mediaController);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until both text fields are non-empty; validateInputs marks the
                // first empty one.
                if (validateInputs()) {
                    File file;
                    if (mediaType == MEDIA_TYPE_IMAGE) {
                        file = new File(imagePath);
                        uploadType = "IMAGE";
                    } else {
                        file = new File(videoPath);
                        uploadType = "VIDEO";
                    }
                    // File.length returns 0 for a missing file, so a missing file fails the size
                    // check too. The limit 50 * 1024 * 1024 is 52,428,800 bytes, which fits in an
                    // int before being compared with the long size.
                    long size = file.length();
                    // Only non-empty files of at most 50 MB are uploaded
                    if (size > 0 && size <= 50 * 1024 * 1024) {
                        // Making the button unclickable blocks a second upload while this one
                        // runs; only onError makes it clickable again.
                        submitButton.setClickable(false);
                        progressBar.setVisibility(View.VISIBLE);
                        // The helper is built, given the form fields and the progress views, and
                        // started in one chain. The user id is appended to the endpoint path.
                        new UploadHelperParams<WebServiceResponse>(
                                getActivity(),
                                "http://media.app.example:4005/api/extended/test/v1/send_award_media/" + CommonUtility.getUserId(),
                                WebServiceType.WEBSERVICE_RESPONSE,
                                file.getAbsolutePath(),
                                new UploadHelperParams.UploadListener() {
                                    @Override
                                    public void onError(Exception e) {
                                        // isAdded drops callbacks that arrive after the fragment
                                        // has left its activity, when getActivity can return null
                                        // and getResources throws.
                                        if (!isAdded()) return;
                                        submitButton.setClickable(true);
                                        Toast.makeText(getActivity(), getResources().getString(R.string.unknown_error), Toast.LENGTH_LONG).show();
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onResponse(Object response) {
                                        if (!isAdded()) return;
                                        handleUploadSuccess((WebServiceResponse) response);
                                    }

                                    // Keeps the button unclickable and fills the progress bar to
                                    // 100 before leaving the screen through the activity's back
                                    // handling.
                                    public void handleUploadSuccess(WebServiceResponse response) {
                                        submitButton.setClickable(false);
                                        progressBar.setProgress(100);
                                        Toast.makeText(getActivity(), getResources().getString(R.string.award_send_success), Toast.LENGTH_LONG).show();
                                        getActivity().onBackPressed();
                                    }
                                })
                                .addParams("title", titleInput.getText().toString())
                                .addParams("description", descriptionInput.getText().toString())
                                .addParams("phoneNumber", CommonUtility.getUserPhonNumber())
                                .addParams("type", uploadType)
                                .setProgress(progressBar, progressText)
                                .start();
                    } else {
                        // Reached for empty or missing files and for files above the limit. The
                        // button stays clickable, so the user can try again.
                        Toast.makeText(getActivity(), getActivity().getString(R.string.file_size_limitation), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // The play button is visible only while playback is paused. Tapping it starts playback and
        // hides it, or pauses playback and shows it.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    playButton.setVisibility(View.VISIBLE);
                    videoView.pause();
                } else {
                    playButton.setVisibility(View.INVISIBLE);
                    videoView.start();
                }
            }
        });
    }

    /**
     * Looks up every view the fragment uses later and adds focus listeners to both inputs. Each
     * listener colours its input and divider yellow while focused and #767676 otherwise. The view
     * parameter is final because the listeners look up the dividers through it.
     */
    private void bindViews(final View view) {
        titleInput = (EditText) view.findViewById(R.id.title_input);
        descriptionInput = (EditText) view.findViewById(R.id.description_input);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        playButton = (ImageView) view.findViewById(R.id.play_btn);
        videoView = (VideoView) view.findViewById(R.id.videoView);
        submitButton = (TextView) view.findViewById(R.id.submit_btn);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressText = (TextView) view.findViewById(R.id.progressText);
        titleInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    titleInput.setTextColor(getActivity().getResources().getColor(R.color.yellow));
                    view.findViewById(R.id.title_divider).setBackgroundColor(getActivity().getResources().getColor(R.color.yellow));
                } else {
                    titleInput.setTextColor(Color.parseColor("#767676"));
                    view.findViewById(R.id.title_divider).setBackgroundColor(Color.parseColor("#767676"));
                }
            }
        });
        descriptionInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    descriptionInput.setTextColor(getActivity().getResources().getColor(R.color.yellow));
                    view.findViewById(R.id.description_divider).setBackgroundColor(getActivity().getResources().getColor(R.color.yellow));
                } else {
                    descriptionInput.setTextColor(Color.parseColor("#767676"));
                    view.findViewById(R.id.description_divider).setBackgroundColor(Color.parseColor("#767676"));
                }
            }
        });
    }

    /**
     * Returns a rotated copy built with a rotation matrix, with filtering on to smooth resampled
     * pixels. At 90 or 270 degrees the width and height swap, so a 2000x1500 bitmap becomes
     * 1500x2000.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), matrix, true);
    }

    /**
     * Checks the description only when the title is filled, so at most one field gets an error and
     * focus at a time. Returns true only when both fields are non-empty; text made only of spaces
     * counts as filled.
     */
    final boolean validateInputs() {
        boolean isValidate = false;
        if (titleInput.getText() == null || titleInput.getText().toString().equals("")) {
            titleInput.setError(getString(R.string.field_required));
            titleInput.requestFocus();
        } else {
            if (descriptionInput.getText() == null || descriptionInput.getText().toString().equals("")) {
                descriptionInput.setError(getString(R.string.field_required));
                descriptionInput.requestFocus();
            } else {
                isValidate = true;
            }
        }
        return isValidate;
    }
}
