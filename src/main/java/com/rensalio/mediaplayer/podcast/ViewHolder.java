/*
 * Holds one subscription row's icon and text views so binding need not search the layout again.
 */
package com.rensalio.mediaplayer.podcast;

import android.widget.ImageView;
import android.widget.TextView;

/*
 * Holds the views of one subscription row.
 */
class ViewHolder {
  ImageView icon;
  TextView title;
  TextView lastChecked;
  TextView latestShow;
  final SubscriptionAdapter adapter;

  ViewHolder(SubscriptionAdapter subscriptionAdapter) {
    adapter = subscriptionAdapter;
  }
}
