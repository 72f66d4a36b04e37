/*
 * Fragment that receives a VideoList through its arguments and inflates the comments-pager layout.
 * onCreate reads the list back, and onViewCreated calls bindViews, which does nothing.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import model.VideoList;

public class SingleVideoCommentsPagerFragment extends Fragment {
    private VideoList videoList;

    public SingleVideoCommentsPagerFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the list under "VIDEO_LIST" so onCreate can read it back, which requires VideoList to
     * be Serializable.
     */
    public static SingleVideoCommentsPagerFragment newInstance(VideoList videoList) {
        SingleVideoCommentsPagerFragment fragment = new SingleVideoCommentsPagerFragment();
        Bundle args = new Bundle();
        args.putSerializable("VIDEO_LIST", videoList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoList = (VideoList) getArguments().getSerializable("VIDEO_LIST");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_single_video_comments_pager,
                container,
                false
        );
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

    }

    private void bindViews(View view) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Asks the runtime for a garbage collection when the fragment detaches; the JVM may ignore
        // the request.
        System.gc();
    }

}
