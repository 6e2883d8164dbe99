/*
 * Handles the add-podcast button by reading the text typed into the form. When the network is up,
 * the text is either subscribed to as a feed URL or passed as a search term to a search fragment.
 * The fragment is created on the first search, stored on the parent and reused for later ones. The
 * form is reset after every click, even when the network was down.
 */
package com.rensalio.mediaplayer.podcast;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;

import com.rensalio.mediaplayer.R;

class AddPodcastClickListener implements View.OnClickListener {
    final AddPodcast podcast;
    
    AddPodcastClickListener(AddPodcast parent) {
        podcast = parent;
    }

    public void onClick(View view) {
        EditText urlEditText = (EditText) podcast.findViewById(R.id.AddPodcastUrl);
        String url = urlEditText.getText().toString();
        boolean validUrl = URLUtil.isValidUrl(url);
        
        //Start the Update Service
        if (podcast.isNetworkAvailable()) {
            // Only text that URLUtil accepts as a URL is subscribed to directly; anything else
            // takes the search path.
            if (validUrl) {
                PodcastUpdateService.subscribe(podcast, url);
            } else if (podcast.searchFragment == null) {
                
                // The first query reaches the new fragment through its arguments under the key
                // "url"; later queries call search on the stored fragment.
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                
                FragmentTransaction ft = podcast.getFragmentManager().beginTransaction();
                podcast.searchFragment = new PodcastSearchFragment();
                podcast.searchFragment.setArguments(bundle);
                ft.add(R.id.fragment_container, podcast.searchFragment);
                ft.commit();
            } else {
                podcast.searchFragment.search(url);
            }
        } else {
            //show network error
            podcast.showNetworkError();
        }

        //Clear out the form
        AddPodcast.resetForm(podcast);
    }

}
