/*
 * First screen of the join flow: it disables the drawer, lets the user open a document in an
 * external viewer, and moves on to the next step. The next step is added on top with a back-stack
 * entry, so this screen stays underneath and the back button returns to it.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.MainActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class JoinDastpokhtStepOneFragment extends Fragment
{

	public JoinDastpokhtStepOneFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		return inflater.inflate(R.layout.fragment_join_dastpokht_step_one, container, false);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		//Disable DrawLayout
		((MainActivity) getActivity()).disableDrawer();

		view.findViewById(R.id.application_link).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_VIEW hands the fixed document address to whichever installed app handles
				// it, outside this app.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://media.example/wp-content/uploads/2015/08/%D8%B1%D8%B3%D9%BE%DB%8C-%D9%87%D8%A7%DB%8C-%D8%A7%D8%B5%D9%84%DB%8C.pdf"));
				getActivity().startActivity(browserIntent);
			}
		});

		view.findViewById(R.id.txtJoin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().beginTransaction().add(R.id.container, new JoinDastpokhtStepTwoFragment(), "JOIN_DASTPOKHT_STEP_TWO_FRAGMENT").addToBackStack("JOIN_DASTPOKHT_STEP_TWO_FRAGMENT").commit();
			}
		});
	}
}
