package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.usage_main

import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R

/**
 * Ten drawables per array in ascending steps of ten, so index n holds the 10*(n+1) image; a caller
 * turning a 0-100 value into an index must keep it within 0..9.
 */
val barredmain = intArrayOf(
R.drawable.dr10,
R.drawable.dr20,
R.drawable.dr30,
R.drawable.dr40,
R.drawable.dr50,
R.drawable.dr60,
R.drawable.dr70,
R.drawable.dr80,
R.drawable.dr90,
R.drawable.dr100
)

/**
 * Same ten-step layout as barredmain; the arrays must stay equal in length so one index works
 * across all six.
 */
val barreddef = intArrayOf(
R.drawable.lr10,
R.drawable.lr20,
R.drawable.lr30,
R.drawable.lr40,
R.drawable.lr50,
R.drawable.lr60,
R.drawable.lr70,
R.drawable.lr80,
R.drawable.lr90,
R.drawable.lr100
)

val barbluemain = intArrayOf(
R.drawable.do10,
R.drawable.do20,
R.drawable.do30,
R.drawable.do40,
R.drawable.do50,
R.drawable.do60,
R.drawable.do70,
R.drawable.do80,
R.drawable.do90,
R.drawable.do100
)

val barbluedef = intArrayOf(
R.drawable.lo10,
R.drawable.lo20,
R.drawable.lo30,
R.drawable.lo40,
R.drawable.lo50,
R.drawable.lo60,
R.drawable.lo70,
R.drawable.lo80,
R.drawable.lo90,
R.drawable.lo100
)

val bargreenmain = intArrayOf(
R.drawable.dg10,
R.drawable.dg20,
R.drawable.dg30,
R.drawable.dg40,
R.drawable.dg50,
R.drawable.dg60,
R.drawable.dg70,
R.drawable.dg80,
R.drawable.dg90,
R.drawable.dg100
)

val bargreendef = intArrayOf(
R.drawable.lg10,
R.drawable.lg20,
R.drawable.lg30,
R.drawable.lg40,
R.drawable.lg50,
R.drawable.lg60,
R.drawable.lg70,
R.drawable.lg80,
R.drawable.lg90,
R.drawable.lg100
)
