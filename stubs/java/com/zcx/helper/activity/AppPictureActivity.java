/* Stand-in for the helper library com.zcx.helper: the plain picture activity; same behaviour as the androidx one. */
package com.zcx.helper.activity;

public class AppPictureActivity extends AppV4PictureActivity {
}
