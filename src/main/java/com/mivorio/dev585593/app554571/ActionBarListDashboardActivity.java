/*
 * Abstract DashboardActivity base whose concrete subclasses must implement onItemClick for adapter
 * item clicks.
 */
package com.mivorio.dev585593.app554571;

import android.widget.AdapterView;

public abstract class ActionBarListDashboardActivity extends DashboardActivity implements AdapterView.OnItemClickListener {}
