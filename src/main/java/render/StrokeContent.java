/*
 * Draws animated strokes over groups of path contents for a layer. The constructor turns the
 * animatable color, width, dash and offset values into animations, hands each one to the layer and
 * listens to it, so any change reaches onValueChanged and invalidates the drawable. setContents
 * splits the path contents that follow into groups, each tied to at most one trim path. getBounds
 * and draw walk those groups; draw loads current animation values into the paint and trims a group
 * when it has a trim path. The path, contourPath, pathMeasure, bounds and paint are reused by
 * every call, which resets them first.
 */
package render;

import app.task.DayLoadingProgress;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import utils.MiscUtils;
import utils.PaintCallback;
import utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

import lottie.LottieDrawable;
import lottie.LottieProperty;

import graphics.StrokePaint;

import animation.BaseAnimation;
import animation.ColorAnimation;
import animation.DrawableContent;
import animation.FloatAnimation;
import animation.ValueCallbackAnimation;

import keypath.KeyPath;

import animatable.AnimatableColorValue;
import animatable.AnimatableFloatValue;

import layers.BaseLayer;

public abstract class StrokeContent implements DrawableContent, NoHistoryDialogCallback, KeyPathElement {

    public final BaseLayer layer;
    /**
     * One animation per dash entry, in constructor order; even indexes are dash lengths and odd
     * ones are gaps.
     */
    public final ArrayList dashPatternAnimations;
    /**
     * Sized once to the dash count and refilled on each draw, so its length always matches
     * dashPatternAnimations.
     */
    public final float[] dashPatternValues;
    public final ArrayList pathGroups;
    public final ColorAnimation colorAnimation;
    public final LottieDrawable lottieDrawable;
    public final FloatAnimation widthAnimation;
    /**
     * Set only when the layer has a drop-shadow effect or a blur-radius callback is added; while
     * it is null, draw never touches the mask filter.
     */
    public BaseAnimation blurAnimation;
    public final FloatAnimation dashOffsetAnimation;
    public ValueCallbackAnimation colorFilterAnimation;
    public final PathMeasure pathMeasure = new PathMeasure();
    public final Path path = new Path();
    public final Path contourPath = new Path();
    public final RectF bounds = new RectF();
    public final StrokePaint paint = new StrokePaint(1, 0);
    /**
     * Radius used by the previous draw, so the mask filter changes only when the radius changes.
     */
    public float lastBlurRadius = 0.0F;

    public StrokeContent(LottieDrawable lottieDrawable, BaseLayer layer, Paint.Cap cap, Paint.Join join, float strokeWidth, AnimatableColorValue color, AnimatableFloatValue width, ArrayList dashPattern, AnimatableFloatValue dashOffset) {
        super();
        this.pathGroups = new ArrayList();
        this.lottieDrawable = lottieDrawable;
        this.layer = layer;
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(cap);
        this.paint.setStrokeJoin(join);
        // This float becomes the miter limit; the stroke width is read from widthAnimation on
        // every draw.
        this.paint.setStrokeMiter(strokeWidth);
        this.colorAnimation = (ColorAnimation) color.createAnimation();
        this.widthAnimation = width.createAnimation();
        if (dashOffset == null) {
            this.dashOffsetAnimation = null;
        } else {
            this.dashOffsetAnimation = dashOffset.createAnimation();
        }

        this.dashPatternAnimations = new ArrayList<>(dashPattern.size());
        this.dashPatternValues = new float[dashPattern.size()];

        for (int i = 0; i < dashPattern.size(); ++i) {
            this.dashPatternAnimations.add(((AnimatableFloatValue) dashPattern.get(i)).createAnimation());
        }

        layer.addAnimation(this.colorAnimation);
        layer.addAnimation(this.widthAnimation);

        for (int i = 0; i < this.dashPatternAnimations.size(); ++i) {
            layer.addAnimation((BaseAnimation) this.dashPatternAnimations.get(i));
        }

        if (this.dashOffsetAnimation != null) {
            layer.addAnimation(this.dashOffsetAnimation);
        }

        this.colorAnimation.addUpdateListener(this);
        this.widthAnimation.addUpdateListener(this);

        for (int i = 0; i < dashPattern.size(); ++i) {
            ((BaseAnimation) this.dashPatternAnimations.get(i)).addUpdateListener(this);
        }

        if (this.dashOffsetAnimation != null) {
            this.dashOffsetAnimation.addUpdateListener(this);
        }

        if (layer.getDropShadowEffect() != null) {
            this.blurAnimation = ((AnimatableFloatValue) layer.getDropShadowEffect().blurValue).createAnimation();
            this.blurAnimation.addUpdateListener(this);
            layer.addAnimation(this.blurAnimation);
        }

    }

    /**
     * Unions every grouped path mapped by matrix, widens the box by half the current stroke width
     * on each side, then by one more unit: path bounds 0..100 with width 4 give -3..103.
     */
    @Override
    public final void getBounds(RectF rect, Matrix matrix, boolean includeParents) {
        this.path.reset();

        for (int i = 0; i < this.pathGroups.size(); ++i) {
            RequestSupport pathGroup = (RequestSupport) this.pathGroups.get(i);

            for (int j = 0; j < pathGroup.contents.size(); ++j) {
                this.path.addPath(((PathContent) pathGroup.contents.get(j)).getPath(), matrix);
            }
        }

        this.path.computeBounds(this.bounds, false);
        float lineWidth = this.widthAnimation.getFloatValue();
        this.bounds.set(this.bounds.left - lineWidth / 2.0F, this.bounds.top - lineWidth / 2.0F, this.bounds.right + lineWidth / 2.0F, this.bounds.bottom + lineWidth / 2.0F);
        rect.set(this.bounds);
        rect.set(rect.left - 1.0F, rect.top - 1.0F, rect.right + 1.0F, rect.bottom + 1.0F);
    }

    @Override
    public final void onValueChanged() {
        this.lottieDrawable.invalidateSelf();
    }

    @Override
    public final void setContents(List contentsBefore, List contentsAfter) {
        TrimPath currentTrimPath = null;

        int i;
        // Only trim paths of type 2 count. Walking backwards and overwriting on each hit leaves
        // currentTrimPath as the earliest such trim path in contentsBefore.
        for (i = contentsBefore.size() - 1; i >= 0; --i) {
            Object content = contentsBefore.get(i);
            if (content instanceof TrimPath) {
                TrimPath trimPath = (TrimPath) content;
                if (trimPath.type == 2) {
                    currentTrimPath = trimPath;
                }
            }
        }

        if (currentTrimPath != null) {
            currentTrimPath.addListener(this);
        }

        // Walking backwards, paths join the current group, and a type-2 trim path closes that
        // group and opens a new one for the paths before it. For [P1, T, P2] this gives P2 with
        // currentTrimPath and P1 with T. Each group stores its contents in reverse order, which
        // draw undoes.
        i = contentsAfter.size() - 1;
        RequestSupport currentPathGroup = null;

        while (i >= 0) {
            Content content = (Content) contentsAfter.get(i);
            if (content instanceof TrimPath && ((TrimPath) content).type == 2) {
                if (currentPathGroup != null) {
                    this.pathGroups.add(currentPathGroup);
                }

                currentPathGroup = new RequestSupport((TrimPath) content);
                ((TrimPath) content).addListener(this);
            } else if (content instanceof PathContent) {
                if (currentPathGroup == null) {
                    currentPathGroup = new RequestSupport(currentTrimPath);
                }

                currentPathGroup.contents.add((PathContent) content);
            }

            --i;
        }

        if (currentPathGroup != null) {
            this.pathGroups.add(currentPathGroup);
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int alpha, PaintCallback blurMaskFilterRadius) {
        float[] points = (float[]) PathUtils.FLOAT_BUFFER.get();
        points[0] = 0.0F;
        points[1] = 0.0F;
        points[2] = 37394.73F;
        points[3] = 39575.234F;
        parentMatrix.mapPoints(points);
        // Nothing is drawn when the matrix collapses either axis
        if (points[0] != points[2] && points[1] != points[3]) {
            // The color animation's value is read as a 0 to 100 percentage: with alpha 255 and
            // value 50, the paint alpha is 127.
            float opacity = ((float) ((Integer) this.colorAnimation.getValue()).intValue() / 100.0F);
            int paintAlpha = MiscUtils.clampAlpha((int) ((float) alpha * opacity));
            this.paint.setAlpha(paintAlpha);
            this.paint.setStrokeWidth(this.widthAnimation.getFloatValue());
            // A zero or negative width draws nothing; the return comes before canvas.save, so no
            // restore is owed.
            if (this.paint.getStrokeWidth() <= 0.0F) {
                return;
            }

            if (!this.dashPatternAnimations.isEmpty()) {

                for (int i = 0; i < this.dashPatternAnimations.size(); ++i) {
                    this.dashPatternValues[i] = (Float) ((BaseAnimation) this.dashPatternAnimations.get(i)).getValue();
                    // Dashes are raised to at least 1 and gaps to at least 0.1, so [0, 0] is drawn
                    // as [1, 0.1].
                    if (i % 2 == 0) {
                        if (this.dashPatternValues[i] < 1.0F) {
                            this.dashPatternValues[i] = 1.0F;
                        }
                    } else if (this.dashPatternValues[i] < 0.1F) {
                        this.dashPatternValues[i] = 0.1F;
                    }
                }

                this.paint.setPathEffect(new DashPathEffect(this.dashPatternValues, this.dashOffsetAnimation == null ? 0.0F : (Float) this.dashOffsetAnimation.getValue()));
            }

            if (this.colorFilterAnimation != null) {
                this.paint.setColorFilter((ColorFilter) this.colorFilterAnimation.getValue());
            }

            if (this.blurAnimation != null) {
                float blurRadius = (Float) this.blurAnimation.getValue();
                // A zero radius removes the mask filter. A new non-zero radius reuses the layer's
                // cached filter when the layer holds the same radius; otherwise it creates one at
                // half the radius and stores it, with its radius, in the layer.
                if (blurRadius == 0.0F) {
                    this.paint.setMaskFilter(null);
                } else if (blurRadius != this.lastBlurRadius) {
                    BlurMaskFilter blurMaskFilter;
                    if (this.layer.blurRadius == blurRadius) {
                        blurMaskFilter = this.layer.blurFilter;
                    } else {
                        blurMaskFilter = new BlurMaskFilter(blurRadius / 2.0F, BlurMaskFilter.Blur.NORMAL);
                        this.layer.blurFilter = blurMaskFilter;
                        this.layer.blurRadius = blurRadius;
                    }

                    this.paint.setMaskFilter(blurMaskFilter);
                }

                this.lastBlurRadius = blurRadius;
            }

            if (blurMaskFilterRadius != null) {
                // The callback gets the opacity scaled to 0 to 255, together with the paint.
                blurMaskFilterRadius.apply((int) (opacity * 255.0F), this.paint);
            }

            canvas.save();
            // Paths are drawn in their own coordinates; the parent matrix goes onto the canvas and
            // is removed by the restore after the loop.
            canvas.concat(parentMatrix);

            for (int i = 0; i < this.pathGroups.size(); ++i) {
                RequestSupport pathGroup = (RequestSupport) this.pathGroups.get(i);
                TrimPath trimPath = pathGroup.trimPath;
                List list = pathGroup.contents;
                Path path;
                int j;
                if (trimPath != null) {
                    this.path.reset();

                    for (j = list.size() - 1; j >= 0; --j) {
                        this.path.addPath(((PathContent) list.get(j)).getPath());
                    }

                    // Start and end are percentages and offset is in degrees, so all three become
                    // fractions of the total length; a range of nearly 0 to 1 is drawn untrimmed.
                    float start = (Float) trimPath.start.getValue() / 100.0F;
                    float end = (Float) trimPath.end.getValue() / 100.0F;
                    float offset = (Float) trimPath.offset.getValue() / 360.0F;
                    if (start < 0.01F && end > 0.99F) {
                        canvas.drawPath(this.path, this.paint);
                    } else {
                        this.pathMeasure.setPath(this.path, false);
                        // PathMeasure begins on the first contour, so the loop adds every
                        // remaining contour to reach the combined length.
                        float totalLength = this.pathMeasure.getLength();
                        while (this.pathMeasure.nextContour()) {
                            totalLength += this.pathMeasure.getLength();
                        }

                        float offsetLength = offset * totalLength;
                        start = start * totalLength + offsetLength;
                        // The offset shifts both ends. End may pass totalLength, which means the
                        // range wraps to the beginning, but it is capped just under one full
                        // length past start: total 200, start 0.5, end 1 and offset 90 degrees
                        // give start 150 and end 250.
                        end = Math.min(end * totalLength + offsetLength, start + totalLength - 1.0F);
                        float currentLength = 0.0F;

                        // Trim each contour to the part that lies inside [start, end]
                        for (int k = list.size() - 1; k >= 0; --k) {
                            // Copying into contourPath lets trimming leave the content's own path
                            // untouched; currentLength is where this contour begins along the
                            // combined length.
                            path = ((PathContent) list.get(k)).getPath();
                            this.contourPath.set(path);
                            this.pathMeasure.setPath(this.contourPath, false);
                            float contourLength = this.pathMeasure.getLength();
                            // This branch draws the wrapped part, from 0 to end minus totalLength,
                            // on the contours that lie there.
                            if (end > totalLength && end - totalLength < currentLength + contourLength && currentLength < end - totalLength) {
                                PathUtils.trimPath(this.contourPath, start > totalLength ? (start - totalLength) / contourLength : 0.0F, Math.min((end - totalLength) / contourLength, 1.0F), 0.0F);
                                canvas.drawPath(this.contourPath, this.paint);
                            } else if (!(currentLength + contourLength < start) && !(currentLength > end)) {
                                if (currentLength + contourLength <= end && start < currentLength) {
                                    canvas.drawPath(this.contourPath, this.paint);
                                } else {
                                    PathUtils.trimPath(this.contourPath, start < currentLength ? 0.0F : (start - currentLength) / contourLength, end > currentLength + contourLength ? 1.0F : (end - currentLength) / contourLength, 0.0F);
                                    canvas.drawPath(this.contourPath, this.paint);
                                }
                            }

                            currentLength += contourLength;
                        }
                    }
                } else {
                    this.path.reset();

                    for (j = list.size() - 1; j >= 0; --j) {
                        this.path.addPath(((PathContent) list.get(j)).getPath());
                    }

                    canvas.drawPath(this.path, this.paint);
                }
            }

            canvas.restore();
        }
    }

    /**
     * Routes a value callback by property identity: the Integer 4 key goes to colorAnimation,
     * STROKE_WIDTH to widthAnimation, COLOR_FILTER to a new callback animation and BLUR_RADIUS to
     * the blur animation; any other property is ignored.
     */
    @Override
    public void addValueCallback(DayLoadingProgress applyCornerColorCallbacks, Object property) {
        PointF position = LottieProperty.POSITION;
        if (property == Integer.valueOf(4)) {
            this.colorAnimation.setValueCallback(applyCornerColorCallbacks);
        } else {
            if (property == LottieProperty.STROKE_WIDTH) {
                this.widthAnimation.setValueCallback(applyCornerColorCallbacks);
                return;
            }

            ColorFilter colorFilter = LottieProperty.COLOR_FILTER;
            BaseLayer layer;
            if (property == colorFilter) {
                // The previous color-filter animation is removed from the layer before it is
                // replaced, so only one stays registered.
                if (this.colorFilterAnimation != null) {
                    layer = this.layer;
                    layer.removeAnimation(this.colorFilterAnimation);
                }

                this.colorFilterAnimation = new ValueCallbackAnimation(applyCornerColorCallbacks, null);
                this.colorFilterAnimation.addUpdateListener(this);
                layer = this.layer;
                layer.addAnimation(this.colorFilterAnimation);

            } else {
                if (property == LottieProperty.BLUR_RADIUS) {
                    // An existing blur animation only takes the callback; otherwise a new one is
                    // created, listened to and handed to the layer, as in the constructor.
                    if (this.blurAnimation != null) {
                        this.blurAnimation.setValueCallback(applyCornerColorCallbacks);
                    } else {
                        this.blurAnimation = new ValueCallbackAnimation(applyCornerColorCallbacks, null);
                        this.blurAnimation.addUpdateListener(this);
                        layer = this.layer;
                        layer.addAnimation(this.blurAnimation);
                    }
                }

            }
        }
    }

    @Override
    public final void resolveKeyPath(KeyPath keyPath, int i, ArrayList resolvedElements, KeyPath otherKeyPath) {
        MiscUtils.resolveKeyPath(keyPath, i, resolvedElements, otherKeyPath, this);
    }
}
