package com.galrelin.ixdefen.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about the vertical axis through (centerX, centerY) from fromDegrees to toDegrees.
 * The view also moves away by up to depthZ: growing with the turn when reverse, shrinking
 * otherwise.
 */
public class Rotate3d extends Animation {
	private final float mFromDegrees, mToDegrees, mCenterX, mCenterY, mDepthZ;
	private final boolean mReverse;
	private Camera mCamera;

	public Rotate3d(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
		mDepthZ = depthZ;
		mReverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		mCamera.save();
		mCamera.translate(0, 0, mDepthZ * (mReverse ? interpolatedTime : 1 - interpolatedTime));
		mCamera.rotateY(mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
