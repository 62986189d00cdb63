/*
 * Static helpers for watch faces, notifications, constraint layout chains, font resources,
 * bitmaps, scroll bars and view transitions. The largest part builds layout constraints for chains
 * of widgets. The first applyChainConstraints walks each chain once, recording in its WidgetChain
 * the members, visible ends, linked lists and weights. It then hands each chain either to the
 * optimizer or to the second overload, which turns that recorded state into equalities,
 * inequalities and centering rows in the LinearSystem. The watch face helpers map a face name to
 * its face object, style configuration and service class through switches over the same names, and
 * saveWatchFace combines them into one saved entry.
 */
package app.watchface.util;

import android.support.v4.app.NotificationCompat.Action;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.res.FontResourcesParserCompat.FamilyResourceEntry;
import android.support.v4.content.res.FontResourcesParserCompat.FontFileResourceEntry;
import android.support.v4.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import android.support.v4.content.res.FontResourcesParserCompat.ProviderResourceEntry;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.provider.FontRequest;
import android.support.constraint.solver.SolverVariable;
import android.support.constraint.solver.LinearSystem;
import android.support.constraint.solver.ArrayRow;
import android.support.compat.R;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.RemoteInput;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import engine.program.component.ProgramProvider;
import app.style.ColorNameMapper;

import app.style.Edge;
import app.style.HandHolder;
import app.style.IndexHolder;
import app.style.PopHolder;
import app.style.AccentHolder;
import app.style.SecondHandHolder;
import app.style.StyleElementHolder;
import app.style.StyleElementAccessor;
import app.style.ElementProvider;
import app.style.DialHolder;
import app.style.BezelHolder;
import app.style.LogoHolder;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.ea.wearables.microapps.myfaces.ConfirmationPromptActivity;
import com.ea.wearables.watchfaces.amber.EAAmberWatchFaceService;
import com.ea.wearables.watchfaces.amber2.EAAmber2WatchFaceService;
import com.ea.wearables.watchfaces.bear.EABearWatchFaceService;
import com.ea.wearables.watchfaces.classic3.EAClassic3WatchFaceService;
import com.ea.wearables.watchfaces.classic4.EAClassic4WatchFaceService;
import com.ea.wearables.watchfaces.classic5.EAClassic5WatchFaceService;
import com.ea.wearables.watchfaces.classic6.EAClassic6WatchFaceService;
import com.ea.wearables.watchfaces.cny.EACNYWatchFaceService;
import com.ea.wearables.watchfaces.digital.EADigitalWatchFaceService;
import com.ea.wearables.watchfaces.digital10.EADigital10WatchFaceService;
import com.ea.wearables.watchfaces.digital11.EADigital11WatchFaceService;
import com.ea.wearables.watchfaces.digital12.EADigital12WatchFaceService;
import com.ea.wearables.watchfaces.digital2.EADigital2WatchFaceService;
import com.ea.wearables.watchfaces.digital3.EADigital3WatchFaceService;
import com.ea.wearables.watchfaces.digital4.EADigital4WatchFaceService;
import com.ea.wearables.watchfaces.digital5.EADigital5WatchFaceService;
import com.ea.wearables.watchfaces.digital6.EADigital6WatchFaceService;
import com.ea.wearables.watchfaces.digital7.EADigital7WatchFaceService;
import com.ea.wearables.watchfaces.digital8.EADigital8WatchFaceService;
import com.ea.wearables.watchfaces.digital9.EADigital9WatchFaceService;
import com.ea.wearables.watchfaces.briderio.EABriderioWatchFaceService;
import com.ea.wearables.watchfaces.briderio2.EABriderio2WatchFaceService;
import com.ea.wearables.watchfaces.emoticon.EAEmoticonWatchFaceService;
import com.ea.wearables.watchfaces.braveria.EABraveriaWatchFaceService;
import com.ea.wearables.watchfaces.modernsport1.EAModernSport1WatchFaceService;
import com.ea.wearables.watchfaces.pilot.EAPilotWatchFaceService;
import com.ea.wearables.watchfaces.racer.EARacerWatchFaceService;
import com.ea.wearables.watchfaces.racer2.EASportRacer2WatchFaceService;
import com.ea.wearables.watchfaces.retrograde.EARetrogradeWatchFaceService;
import com.ea.wearables.watchfaces.retrograde2.EARetrograde2WatchFaceService;
import com.ea.wearables.watchfaces.tacticalsport1.EATacticalSport1WatchFaceService;
import com.ea.wearables.watchfaces.tacticalsport2.EATacticalSport2WatchFaceService;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.Utils;
import com.solrerio.common.complication.Favor;
import com.solrerio.common.complication.renderer.BaseRangedValueRenderer;
import com.solrerio.common.complication.renderer.BaseShortTextRenderer;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.Texture;
import com.solrerio.engine.TextureLoader;
import com.solrerio.wearables.common.AssetProvider;
import com.solrerio.wearables.common.util.CategoryKeys;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.datastore.share.ProviderImpl;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Every member is static, so the class is used without creating an instance.
 */
public class AppComponent {
    public static ProgramProvider database;

    /**
     * Rebuilds a support-library action as a framework Notification.Action and appends it to
     * builder. Icon, title and intent carry over, and the remote inputs are converted one by one.
     * The extras are copied into a new Bundle, so adding the flag below does not touch the
     * action's own extras object.
     */
    public static void addReplyAction(Notification.Builder builder, Action baseAction) {
        NotificationCompat.Action action = baseAction;
        Notification.Action.Builder actionBuilder = new Notification.Action.Builder(action.icon, action.title,
                action.actionIntent);
        android.support.v4.app.RemoteInput[] replyInputs = action.getRemoteInputs();
        if (replyInputs != null) {
            for (RemoteInput remoteInput : toRemoteInputs(replyInputs)) {
                actionBuilder.addRemoteInput(remoteInput);
            }
        }
        // Null extras give an empty Bundle, so the flag can still be stored.
        Bundle bundle = action.getExtras() != null ? new Bundle(action.getExtras()) : new Bundle();
        // The allow-generated-replies flag is written both as a bundle entry under the support key
        // and through the builder setter, so code reading either place sees the same value.
        bundle.putBoolean("android.support.allowGeneratedReplies", action.getAllowGeneratedReplies());
        actionBuilder.setAllowGeneratedReplies(action.getAllowGeneratedReplies());
        actionBuilder.addExtras(bundle);
        builder.addAction(actionBuilder.build());
    }

    /**
     * Orientation 0 selects the horizontal chains and offset 0; any other value selects the
     * vertical chains and offset 2. The offset is the index of a widget's begin anchor, and offset
     * + 1 is its end anchor. A chain is scanned only while its defined flag is false, so its
     * counts and links are built once and then reused. Constraints are added for every chain on
     * every call.
     */
    public static void applyChainConstraints(LayoutContainer container, LinearSystem system, int orientation) {
        WidgetChain[] chains;
        int chainCount;
        int offset;
        if (orientation == 0) {
            chainCount = container.horizontalChainCount;
            chains = container.horizontalChains;
            offset = 0;
        } else {
            chainCount = container.verticalChainCount;
            chains = container.verticalChains;
            offset = 2;
        }
        for (int i = 0; i < chainCount; i++) {
            WidgetChain chain = chains[i];
            // The scan only adds to counters and appends to lists, with no reset first. It must
            // therefore run once per chain; setting defined afterwards keeps a repeated call from
            // doubling widgetCount, matchWidgetCount and totalWeight.
            if (!chain.defined) {
                // anchorOffset comes from the chain's own orientation: 0 for anchors 0 and 1, and
                // 2 for anchors 2 and 3.
                int anchorOffset = chain.orientation * 2;
                LayoutWidget widget = chain.first;
                boolean done = false;
                while (!done) {
                    chain.widgetCount++;
                    LayoutWidget next = null;
                    // Links from an earlier pass are cleared before relinking, so a widget that is
                    // now hidden or no longer match-constraint does not keep a stale next pointer.
                    widget.nextChainWidgets[chain.orientation] = null;
                    widget.nextMatchConstraintsWidgets[chain.orientation] = null;
                    // Widgets with visibility 8 are still counted in widgetCount and still walked.
                    // They are left out of both the visible list and the match-constraint list.
                    if (widget.visibility != 8) {
                        if (chain.firstVisible == null) {
                            chain.firstVisible = widget;
                        }
                        // Visible widgets form their own singly linked list through
                        // nextChainWidgets. For members A, a visibility-8 B and C, the list is A
                        // then C.
                        if (chain.lastVisible != null) {
                            chain.lastVisible.nextChainWidgets[chain.orientation] = widget;
                        }
                        chain.lastVisible = widget;
                        // Only widgets whose dimension behavior is MATCH_CONSTRAINT in this
                        // orientation take part in the match counts and weights.
                        if (widget.dimensionBehaviors[chain.orientation] == LayoutWidget.DimensionBehavior.MATCH_CONSTRAINT) {
                            int defaultMode = widget.matchConstraintDefaults[chain.orientation];
                            // Default modes 0, 3 and 2 count as match widgets, but only 0 and 3
                            // join the weighted list below. A mode-2 widget therefore adds to
                            // matchWidgetCount and totalWeight but gets no ratio row.
                            if (defaultMode == 0 || defaultMode == 3 || defaultMode == 2) {
                                chain.matchWidgetCount++;
                                float weight = widget.weights[chain.orientation];
                                // Only positive weights are summed: widgets weighing 2 and -1 give
                                // a totalWeight of 2.
                                if (weight > 0.0F) {
                                    chain.totalWeight += widget.weights[chain.orientation];
                                }
                                // The visibility and behavior tests repeat ones already passed
                                // above, so inside this branch the result depends only on the
                                // default mode being 0 or 3.
                                boolean equalityCandidate = widget.visibility != 8
                                        && widget.dimensionBehaviors[chain.orientation] == LayoutWidget.DimensionBehavior.MATCH_CONSTRAINT
                                        && (widget.matchConstraintDefaults[chain.orientation] == 0
                                                || widget.matchConstraintDefaults[chain.orientation] == 3);
                                if (equalityCandidate) {
                                    // A negative weight marks the chain as having undefined
                                    // weights. Zero or positive counts as defined, so a weight of
                                    // 0 is defined here.
                                    if (weight < 0.0F) {
                                        chain.hasUndefinedWeights = true;
                                    } else {
                                        chain.hasDefinedWeights = true;
                                    }
                                    // The list is created lazily, so it stays null for a chain
                                    // with no weighted widgets; the solver pass checks for that
                                    // null.
                                    if (chain.weightedMatchConstraints == null) {
                                        chain.weightedMatchConstraints = new ArrayList<>();
                                    }
                                    chain.weightedMatchConstraints.add(widget);
                                }
                                // Match-constraint widgets form a second linked list through
                                // nextMatchConstraintsWidgets, running from firstMatchConstraint
                                // to lastMatchConstraint.
                                if (chain.firstMatchConstraint == null) {
                                    chain.firstMatchConstraint = widget;
                                }
                                if (chain.lastMatchConstraint != null) {
                                    chain.lastMatchConstraint.nextMatchConstraintsWidgets[chain.orientation] = widget;
                                }
                                chain.lastMatchConstraint = widget;
                            }
                        }
                    }
                    // The next member is the widget that the current end anchor points to, but
                    // only if that widget's begin anchor points back at the current one. A one-way
                    // connection ends the chain, so the walk stops at the first widget without
                    // this mutual link.
                    WidgetAnchor nextAnchor = widget.anchors[anchorOffset + 1].target;
                    if (nextAnchor != null) {
                        LayoutWidget nextOwner = nextAnchor.owner;
                        WidgetAnchor[] anchors = nextOwner.anchors;
                        if (anchors[anchorOffset].target != null && anchors[anchorOffset].target.owner == widget) {
                            next = nextOwner;
                        }
                    }
                    if (next != null) {
                        widget = next;
                    } else {
                        done = true;
                    }
                }
                // The head supplies the chain style and bias: the last widget in a right-to-left
                // horizontal chain, otherwise the first.
                chain.last = widget;
                chain.head = chain.orientation == 0 && chain.rtl ? chain.last : chain.first;
                // Complex weights mean the weighted list mixes negative and non-negative weights.
                // The solver pass then fixes each negative-weight widget to zero size instead of
                // sharing space.
                chain.hasComplexMatchWeights = chain.hasDefinedWeights && chain.hasUndefinedWeights;
            }
            chain.defined = true;
            // With optimization flag 4 set on the container, the optimizer gets the first chance.
            // The full solver rows are added only when the flag is clear or the optimizer returns
            // false, so a chain never receives both.
            if (!container.optimizeFor(4) || !ChainOptimizer.applyChainOptimized(container, system, orientation, offset, chain)) {
                applyChainConstraints(container, system, orientation, offset, chain);
            }
        }
    }

    /**
     * Turns one scanned chain into solver rows in stages. First come per-widget begin connections,
     * then wrap-content bounds and weight ratios between match-constraint widgets. Last, the
     * visible run is placed according to the chain style read from the head. It reads fields
     * filled by the scan in the other overload, such as firstVisible, lastVisible,
     * nextChainWidgets and weightedMatchConstraints, so it must be called after that scan.
     */
    public static void applyChainConstraints(LayoutContainer container, LinearSystem system, int orientation, int offset,
            WidgetChain chain) {
        LayoutWidget first = chain.first;
        LayoutWidget last = chain.last;
        LayoutWidget firstVisible = chain.firstVisible;
        LayoutWidget lastVisible = chain.lastVisible;
        LayoutWidget head = chain.head;
        float totalWeight = chain.totalWeight;
        LayoutWidget firstMatchConstraint = chain.firstMatchConstraint;
        LayoutWidget lastMatchConstraint = chain.lastMatchConstraint;
        boolean isWrapContent = container.dimensionBehaviors[orientation] == LayoutWidget.DimensionBehavior.WRAP_CONTENT;
        boolean isChainSpread;
        boolean isChainSpreadInside;
        boolean isChainPacked;
        // Style values on the head are 0 for spread, 1 for spread inside and 2 for packed. Any
        // other value matches none of the three flags.
        if (orientation == 0) {
            isChainSpread = head.horizontalChainStyle == 0;
            isChainSpreadInside = head.horizontalChainStyle == 1;
            isChainPacked = head.horizontalChainStyle == 2;
        } else {
            isChainSpread = head.verticalChainStyle == 0;
            isChainSpreadInside = head.verticalChainStyle == 1;
            isChainPacked = head.verticalChainStyle == 2;
        }
        LayoutWidget widget = first;
        boolean done = false;
        while (!done) {
            LayoutWidget next = null;
            WidgetAnchor begin = widget.anchors[offset];
            // This is the default strength of the equality tying a widget's begin to its target.
            // It is 4 in a non-wrapping container without packing, and 1 when the container wraps
            // content or the chain is packed. It is raised below in specific cases.
            int strength = !isWrapContent && !isChainPacked ? 4 : 1;
            int margin = begin.getMargin();
            // For every widget after the first, the gap adds its own begin margin to the margin of
            // the anchor it points at on the previous widget; margins of 8 and 4 give 12. The
            // first widget uses only its own begin margin.
            if (begin.target != null && widget != first) {
                margin = begin.target.getMargin() + margin;
            }
            // In a packed chain, each widget after the first visible one is held to its neighbour
            // at strength 6, so packed widgets stay together. In a spread chain inside a wrapping
            // container, the strength becomes 4.
            if (isChainPacked && widget != first && widget != firstVisible) {
                strength = 6;
            } else if (isChainSpread && isWrapContent) {
                strength = 4;
            }
            // Each connected begin gets a minimum-distance row, at strength 5 for the first
            // visible widget and 6 for the rest, plus an equality at the chosen strength. The gap
            // is kept at least at the margin and preferably exactly at it.
            if (begin.target != null) {
                if (widget == firstVisible) {
                    system.addGreaterThan(begin.variable, begin.target.variable, margin, 5);
                } else {
                    system.addGreaterThan(begin.variable, begin.target.variable, margin, 6);
                }
                system.addEquality(begin.variable, begin.target.variable, margin, strength);
            }
            // When the container wraps content, visible match-constraint widgets must not end
            // before they begin. Every widget, including those with visibility 8, must start at or
            // after the container's begin.
            if (isWrapContent) {
                if (widget.visibility != 8 && widget.dimensionBehaviors[orientation] == LayoutWidget.DimensionBehavior.MATCH_CONSTRAINT) {
                    WidgetAnchor[] anchors = widget.anchors;
                    system.addGreaterThan(anchors[offset + 1].variable, anchors[offset].variable, 0, 5);
                }
                system.addGreaterThan(widget.anchors[offset].variable, container.anchors[offset].variable, 0, 6);
            }
            WidgetAnchor nextAnchor = widget.anchors[offset + 1].target;
            if (nextAnchor != null) {
                LayoutWidget nextOwner = nextAnchor.owner;
                WidgetAnchor[] anchors = nextOwner.anchors;
                if (anchors[offset].target != null && anchors[offset].target.owner == widget) {
                    next = nextOwner;
                }
            }
            if (next != null) {
                widget = next;
            } else {
                done = true;
            }
        }
        // The last visible widget's end must lie at or before the last member's end target, less
        // its own end margin, at strength 5. Members with visibility 8 that trail it do not move
        // this bound.
        if (lastVisible != null) {
            WidgetAnchor[] lastAnchors = last.anchors;
            if (lastAnchors[offset + 1].target != null) {
                WidgetAnchor end = lastVisible.anchors[offset + 1];
                system.addLowerThan(end.variable, lastAnchors[offset + 1].target.variable, -end.getMargin(), 5);
            }
        }
        // A wrapping container's end must reach at least the last member's end plus that end
        // margin, so the container grows to hold the chain.
        if (isWrapContent) {
            WidgetAnchor[] lastAnchors = last.anchors;
            system.addGreaterThan(container.anchors[offset + 1].variable, lastAnchors[offset + 1].variable,
                    lastAnchors[offset + 1].getMargin(), 6);
        }
        // Ratio rows need two or more weighted widgets; a single one has nothing to be compared
        // with.
        ArrayList<LayoutWidget> weighted = chain.weightedMatchConstraints;
        if (weighted != null) {
            int size = weighted.size();
            if (size > 1) {
                // This case means every weighted widget has a negative weight. totalWeight becomes
                // matchWidgetCount and each negative weight is treated as 1 below, so the widgets
                // share space equally.
                if (chain.hasUndefinedWeights && !chain.hasComplexMatchWeights) {
                    totalWeight = chain.matchWidgetCount;
                }
                float lastWeight = 0.0F;
                LayoutWidget lastMatch = null;
                for (int i = 0; i < size; i++) {
                    LayoutWidget match = weighted.get(i);
                    float weight = match.weights[orientation];
                    // With mixed weights, a widget without a weight is pinned to zero size at
                    // strength 4 and skipped. It neither takes part in a ratio nor becomes
                    // lastMatch.
                    if (weight < 0.0F) {
                        if (chain.hasComplexMatchWeights) {
                            WidgetAnchor[] anchors = match.anchors;
                            system.addEquality(anchors[offset + 1].variable, anchors[offset].variable, 0, 4);
                            continue;
                        }
                        weight = 1.0F;
                    }
                    // A weight of 0 forces zero size at strength 6 and leaves lastMatch unchanged.
                    // The next weighted widget is then compared with the one before this widget.
                    if (weight == 0.0F) {
                        WidgetAnchor[] anchors = match.anchors;
                        system.addEquality(anchors[offset + 1].variable, anchors[offset].variable, 0, 6);
                    } else {
                        // Each weighted widget after the first is tied to the previous one by a
                        // single row. The row sets previous begin minus previous end, plus ratio
                        // times (current end minus current begin), to 0, so previous size equals
                        // ratio times current size.
                        if (lastMatch != null) {
                            WidgetAnchor[] lastAnchors = lastMatch.anchors;
                            SolverVariable beginVariable = lastAnchors[offset].variable;
                            SolverVariable endVariable = lastAnchors[offset + 1].variable;
                            WidgetAnchor[] matchAnchors = match.anchors;
                            SolverVariable nextBeginVariable = matchAnchors[offset].variable;
                            SolverVariable nextEndVariable = matchAnchors[offset + 1].variable;
                            ArrayRow row = system.createRow();
                            row.reset(); // constant 0: the solver keeps constantValue package-private
                            if (totalWeight != 0.0F && lastWeight != weight) {
                                if (lastWeight == 0.0F) {
                                    row.variables.put(beginVariable, 1.0F);
                                    row.variables.put(endVariable, -1.0F);
                                } else if (weight == 0.0F) {
                                    row.variables.put(nextBeginVariable, 1.0F);
                                    row.variables.put(nextEndVariable, -1.0F);
                                } else {
                                    // The ratio reduces to lastWeight / weight. For weights 1 then
                                    // 2 it is 0.5, so the first widget gets half the second's
                                    // size, for example 100 and 200 px.
                                    float ratio = lastWeight / totalWeight / (weight / totalWeight);
                                    row.variables.put(beginVariable, 1.0F);
                                    row.variables.put(endVariable, -1.0F);
                                    row.variables.put(nextEndVariable, ratio);
                                    row.variables.put(nextBeginVariable, -ratio);
                                }
                            } else {
                                // Equal weights, or a totalWeight of 0, give a coefficient of 1 on
                                // both sides, so the two widgets get the same size.
                                row.variables.put(beginVariable, 1.0F);
                                row.variables.put(endVariable, -1.0F);
                                row.variables.put(nextEndVariable, 1.0F);
                                row.variables.put(nextBeginVariable, -1.0F);
                            }
                            system.addConstraint(row);
                        }
                        // These are updated only for non-zero weights, so lastWeight and lastMatch
                        // always refer to the last widget that took part in a ratio row.
                        lastWeight = weight;
                        lastMatch = match;
                    }
                }
            }
        }
        // Packed chains, and any chain with exactly one visible widget, are placed as a whole. The
        // first member's begin and the last member's end are centered between their outer targets
        // using the head's bias.
        if (firstVisible != null && (firstVisible == lastVisible || isChainPacked)) {
            WidgetAnchor[] firstAnchors = first.anchors;
            WidgetAnchor begin = firstAnchors[offset];
            WidgetAnchor end = last.anchors[offset + 1];
            SolverVariable beginTarget;
            if (firstAnchors[offset].target != null) {
                beginTarget = firstAnchors[offset].target.variable;
            } else {
                beginTarget = null;
            }
            WidgetAnchor[] lastAnchors = last.anchors;
            SolverVariable endTarget;
            if (lastAnchors[offset + 1].target != null) {
                endTarget = lastAnchors[offset + 1].target.variable;
            } else {
                endTarget = null;
            }
            // With one visible widget, its own anchors are centered instead of those of the first
            // and last members, which may have visibility 8.
            if (firstVisible == lastVisible) {
                WidgetAnchor[] visibleAnchors = firstVisible.anchors;
                begin = visibleAnchors[offset];
                end = visibleAnchors[offset + 1];
            }
            // Without both outer targets nothing is centered, so a chain open on either side keeps
            // only the per-widget rows.
            if (beginTarget != null && endTarget != null) {
                // The bias comes from the head, so in a right-to-left horizontal chain it is the
                // last widget's horizontalBias.
                float bias = orientation == 0 ? head.horizontalBias : head.verticalBias;
                int beginMargin = begin.getMargin();
                int endMargin = end.getMargin();
                system.addCentering(begin.variable, beginTarget, beginMargin, bias, endTarget, end.variable, endMargin, 5);
            }
        } else if (isChainSpread && firstVisible != null) {
            int matchCount = chain.matchWidgetCount;
            // When every member, including those with visibility 8, is a match widget, the
            // centering rows use strength 6 instead of 4. Three members that all match give 6;
            // three with two matching give 4.
            boolean applyFixedEquality = matchCount > 0 && chain.widgetCount == matchCount;
            LayoutWidget previous = firstVisible;
            LayoutWidget next;
            for (LayoutWidget current = previous; current != null; current = next) {
                next = current.nextChainWidgets[orientation];
                if (next != null || current == lastVisible) {
                    WidgetAnchor beginAnchor = current.anchors[offset];
                    SolverVariable begin = beginAnchor.variable;
                    SolverVariable beginTarget;
                    if (beginAnchor.target != null) {
                        beginTarget = beginAnchor.target.variable;
                    } else {
                        beginTarget = null;
                    }
                    // For later widgets, the begin target becomes the previous visible widget's
                    // end, which skips any members with visibility 8 in between.
                    if (previous != current) {
                        beginTarget = previous.anchors[offset + 1].variable;
                    } else if (current == firstVisible && previous == current) {
                        WidgetAnchor[] firstAnchors = first.anchors;
                        if (firstAnchors[offset].target == null) {
                            beginTarget = null;
                        } else {
                            beginTarget = firstAnchors[offset].target.variable;
                        }
                    }
                    int beginMargin = beginAnchor.getMargin();
                    int nextMargin = current.anchors[offset + 1].getMargin();
                    WidgetAnchor beginNextAnchor;
                    SolverVariable beginNext;
                    WidgetAnchor endAnchor;
                    // A widget with a visible successor is centered toward that successor's begin
                    // anchor.
                    if (next != null) {
                        beginNextAnchor = next.anchors[offset];
                        beginNext = beginNextAnchor.variable;
                        endAnchor = current.anchors[offset + 1];
                    } else {
                        // For the last visible widget, the far side is the end target of the last
                        // member, whether or not that member is visible.
                        beginNextAnchor = last.anchors[offset + 1].target;
                        if (beginNextAnchor != null) {
                            beginNext = beginNextAnchor.variable;
                        } else {
                            beginNext = null;
                        }
                        endAnchor = current.anchors[offset + 1];
                    }
                    SolverVariable beginNextTarget = endAnchor.variable;
                    if (beginNextAnchor != null) {
                        nextMargin += beginNextAnchor.getMargin();
                    }
                    // The begin-side gap is the previous end margin plus this begin margin. It is
                    // replaced just below by the own begin margin for the first visible widget.
                    int margin = previous.anchors[offset + 1].getMargin() + beginMargin;
                    if (begin != null && beginTarget != null && beginNext != null && beginNextTarget != null) {
                        if (current == firstVisible) {
                            margin = firstVisible.anchors[offset].getMargin();
                        }
                        // The end margin is the last visible widget's own end margin for that
                        // widget. For the others, it is their end margin plus the begin margin of
                        // the widget that follows.
                        system.addCentering(begin, beginTarget, margin, 0.5F, beginNext, beginNextTarget,
                                current == lastVisible ? lastVisible.anchors[offset + 1].getMargin() : nextMargin,
                                applyFixedEquality ? 6 : 4);
                    }
                }
                previous = current;
            }
        } else if (isChainSpreadInside && firstVisible != null) {
            int matchCount = chain.matchWidgetCount;
            boolean applyFixedEquality = matchCount > 0 && chain.widgetCount == matchCount;
            LayoutWidget previous = firstVisible;
            LayoutWidget next;
            for (LayoutWidget current = previous; current != null; current = next) {
                next = current.nextChainWidgets[orientation];
                if (current != firstVisible && current != lastVisible && next != null) {
                    // Clearing next also ends the loop after this widget, because the loop
                    // advances through next. The last visible widget is handled after the loop.
                    if (next == lastVisible) {
                        next = null;
                    }
                    WidgetAnchor beginAnchor = current.anchors[offset];
                    SolverVariable begin = beginAnchor.variable;
                    SolverVariable beginTarget = previous.anchors[offset + 1].variable;
                    int beginMargin = beginAnchor.getMargin();
                    int endMargin = current.anchors[offset + 1].getMargin();
                    WidgetAnchor beginNextAnchor;
                    SolverVariable beginNext;
                    SolverVariable beginNextTarget;
                    if (next != null) {
                        beginNextAnchor = next.anchors[offset];
                        beginNext = beginNextAnchor.variable;
                        WidgetAnchor beginNextTargetAnchor = beginNextAnchor.target;
                        if (beginNextTargetAnchor == null) {
                            beginNextTarget = null;
                        } else {
                            beginNextTarget = beginNextTargetAnchor.variable;
                        }
                    } else {
                        // With next cleared, the far side is the anchor this widget's end points
                        // at, and the variable paired with it is this widget's own end.
                        beginNextAnchor = current.anchors[offset + 1].target;
                        if (beginNextAnchor != null) {
                            beginNext = beginNextAnchor.variable;
                        } else {
                            beginNext = null;
                        }
                        beginNextTarget = current.anchors[offset + 1].variable;
                    }
                    int nextMargin = beginNextAnchor != null ? beginNextAnchor.getMargin() + endMargin : endMargin;
                    int margin = previous.anchors[offset + 1].getMargin() + beginMargin;
                    int strength = applyFixedEquality ? 6 : 4;
                    if (begin != null && beginTarget != null && beginNext != null && beginNextTarget != null) {
                        system.addCentering(begin, beginTarget, margin, 0.5F, beginNext, beginNextTarget, nextMargin, strength);
                    }
                }
                previous = current;
            }
            // With two or more visible widgets, the first visible begin and the last visible end
            // are held to the chain's outer targets by equalities at strength 5. With exactly one,
            // it is centered between them when both targets exist.
            WidgetAnchor begin = firstVisible.anchors[offset];
            WidgetAnchor beginTarget = first.anchors[offset].target;
            WidgetAnchor end = lastVisible.anchors[offset + 1];
            WidgetAnchor endTarget = last.anchors[offset + 1].target;
            if (beginTarget != null) {
                if (firstVisible != lastVisible) {
                    system.addEquality(begin.variable, beginTarget.variable, begin.getMargin(), 5);
                } else if (endTarget != null) {
                    system.addCentering(begin.variable, beginTarget.variable, begin.getMargin(), 0.5F, end.variable,
                            endTarget.variable, end.getMargin(), 5);
                }
            }
            if (endTarget != null && firstVisible != lastVisible) {
                system.addEquality(end.variable, endTarget.variable, -end.getMargin(), 5);
            }
        }
        // Both spread styles also center the whole visible run between the outer targets at 0.5
        // and strength 5. When members with visibility 8 trail the last visible one, the last
        // member's end target is used.
        if ((isChainSpread || isChainSpreadInside) && firstVisible != null) {
            WidgetAnchor begin = firstVisible.anchors[offset];
            WidgetAnchor end = lastVisible.anchors[offset + 1];
            SolverVariable beginTarget;
            if (begin.target != null) {
                beginTarget = begin.target.variable;
            } else {
                beginTarget = null;
            }
            SolverVariable endTarget = end.target != null ? end.target.variable : null;
            if (last != lastVisible) {
                WidgetAnchor realEnd = last.anchors[offset + 1].target;
                endTarget = realEnd != null ? realEnd.variable : null;
            }
            if (firstVisible == lastVisible) {
                WidgetAnchor[] visibleAnchors = firstVisible.anchors;
                begin = visibleAnchors[offset];
                end = visibleAnchors[offset + 1];
            }
            if (beginTarget != null && endTarget != null) {
                int beginMargin = begin.getMargin();
                int endMargin = lastVisible.anchors[offset + 1].getMargin();
                system.addCentering(begin.variable, beginTarget, beginMargin, 0.5F, endTarget, end.variable, endMargin, 5);
            }
        }
    }

    /**
     * Uses the bundled regular font, a progress bar on the bottom edge, size 0.9 and the normal
     * track.
     */
    public static void applyDefaultRangedStyle(Context context, BaseRangedValueRenderer baseRangedValueRenderer) {
        applyRangedStyleFull(context, baseRangedValueRenderer, "common/fonts/Roboto-Regular.ttf", Edge.BOTTOM, 0.9f, false);
    }

    /**
     * Copies a raw resource into file and returns copyStreamToFile's result. The resource stream
     * is closed in every case, and close failures are ignored. A missing resource id throws from
     * openRawResource before any file is written.
     */
    public static boolean copyRawResourceToFile(File file, Resources resources, int resourceId) {
        InputStream inputStream = null;
        try {
            inputStream = resources.openRawResource(resourceId);
            return copyStreamToFile(file, inputStream);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException unused) {
                }
            }
        }
    }

    /**
     * Overwrites file (append is false) and copies inputStream through a 1024-byte buffer until
     * read returns -1. inputStream is not closed here. Any IOException is logged and gives false,
     * and bytes already written stay in the file.
     */
    public static boolean copyStreamToFile(File file, InputStream inputStream) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Error copying resource contents to temp file: ");
            sb.append(e.getMessage());
            Log.e("TypefaceCompatUtil", sb.toString());
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException unused) {
                }
            }
        }
    }

    /**
     * A null array returns null. Every element must be a RemoteInput, or the cast throws.
     */
    public static RemoteInput[] toRemoteInputs(android.support.v4.app.RemoteInput[] inputs) {
        if (inputs == null) {
            return null;
        }
        // The result has the same length and order as inputs. Each entry is a new framework
        // RemoteInput carrying the key, label, choices, free-form flag and extras of the support
        // input at the same index.
        RemoteInput[] voiceReplyRemoteInputs = new RemoteInput[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            android.support.v4.app.RemoteInput input = inputs[i];
            voiceReplyRemoteInputs[i] = new RemoteInput.Builder(input.getResultKey()).setLabel(input.getLabel()).setChoices(input.getChoices()).setAllowFreeFormInput(input.getAllowFreeFormInput()).addExtras(input.getExtras()).build();
        }
        return voiceReplyRemoteInputs;
    }

    /**
     * A status with a resolution becomes ResolvableApiException, a subtype of ApiException, so
     * callers can catch the resolvable case separately. Any other status becomes a plain
     * ApiException.
     */
    public static ApiException toApiException(Status status) {
        if (status.hasResolution()) {
            return new ResolvableApiException(status);
        }
        return new ApiException(status);
    }

    /**
     * Returns the style element of type styleType for the face named faceName. If the face does
     * not implement the interface or class it is cast to, a ClassCastException is thrown. Unknown
     * types throw RuntimeException.
     */
    public static StyleElement getStyleElement(String faceName, String styleType) {
        // Each case calls getWatchFace again, so an unknown faceName throws from that lookup
        // before any cast is tried.
        switch (styleType) {
            case "accent_colorable":
                return ((Styleable.AccentColorable) getWatchFace(faceName)).getAccentColor();
            case "accent_colorable_2":
                return ((ElementProvider) getWatchFace(faceName)).getElement();
            case "acetate_styleable":
                return ((app.braveria.style.MechanicalWatchFace) getWatchFace(faceName)).acetateStyle;
            case "bottom_styleable":
                return ((app.watchface.classic.ClassicWatchFace) getWatchFace(faceName)).bottomStyle;
            case "date_colorable":
                return ((Styleable.DateColorable) getWatchFace(faceName)).getDateColor();
            case "dial_colorable":
                return ((Styleable.DialColorable) getWatchFace(faceName)).getDialColor();
            case "dial_colorable_2":
                return ((DialHolder) getWatchFace(faceName)).getDial();
            case "dial_styleable":
                return ((Styleable.DialStyleable) getWatchFace(faceName)).getDorroVo();
            case "digits_colorable":
                return ((Styleable.DigitsColorable) getWatchFace(faceName)).getDigitsColor();
            case "emoticon_colorable":
                return ((app.emoticon.EmoticonWatchFace) getWatchFace(faceName)).colorable;
            case "emoticon_placement":
                return ((app.emoticon.EmoticonWatchFace) getWatchFace(faceName)).placement;
            case "feature_colorable":
                return ((HandHolder) getWatchFace(faceName)).getHand();
            case "feature_colorable_2":
                return ((BezelHolder) getWatchFace(faceName)).getBezel();
            case "glass_filter_colorable":
                return ((IndexHolder) getWatchFace(faceName)).getIndex();
            case "hand_colorable":
                return ((Styleable.HandColorable) getWatchFace(faceName)).getHandColor();
            case "hand_colorable_2":
                return ((LogoHolder) getWatchFace(faceName)).getLogo();
            case "hand_styleable":
                return ((PopHolder) getWatchFace(faceName)).getPop();
            case "index_colorable":
                return ((Styleable.IndexColorable) getWatchFace(faceName)).getIndexColor();
            case "index_styleable":
                return ((Styleable.IndexStyleable) getWatchFace(faceName)).getIndexStyle();
            case "logo_colorable":
                return ((AccentHolder) getWatchFace(faceName)).getAccent();
            case "metal_colorable":
                return ((SecondHandHolder) getWatchFace(faceName)).getSecondHand();
            case "metal_styleable":
                return ((StyleElementHolder) getWatchFace(faceName)).getStyleElement();
            case "pop_colorable":
                return ((Styleable.PopColorable) getWatchFace(faceName)).getPopColor();
            case "text_colorable":
                return ((Styleable.TextColorable) getWatchFace(faceName)).getTextColor();
            case "minute_hour_hands_colorable":
                return ((app.watchface.tacticalsport.TacticalSportRenderer) getWatchFace(faceName)).minuteHourColor;
            case "second_hand_colorable":
                return ((StyleElementAccessor) getWatchFace(faceName)).getConfiguredStyleElement();
            case "counter_colorable":
                return ((app.watchface.tacticalsport.TacticalSportRenderer) getWatchFace(faceName)).counterColor;
            case "marking_colorable":
                return ((app.watchface.tacticalsport.TacticalSportRenderer) getWatchFace(faceName)).markingColor;
            case "highlight_colorable":
                return ((app.watchface.digital.renderer.Digital10WatchFace) getWatchFace(faceName)).highlightStyleElement;
            case "embroidery_colorable":
                return ((app.watchface.digital11.Digital11WatchFace) getWatchFace(faceName)).embroideryStyleElement;
            default:
                StringBuilder sb = new StringBuilder();
                sb.append("Unsupported style type: ");
                sb.append(styleType);
                throw new RuntimeException(sb.toString());
        }
    }

    /**
     * Reads the next font-family element. It returns a provider entry when authority, package and
     * query are all set, and otherwise a files entry built from its font children. The event codes
     * are XmlPullParser constants: 1 is end of document, 2 is start tag and 3 is end tag.
     */
    public static FamilyResourceEntry parseFontFamily(XmlPullParser xmlPullParser, Resources resources) throws XmlPullParserException, IOException {
        int next;
        // Skips text, comments and other events until the first start tag. Reaching end of
        // document first throws "No start tag found".
        do {
            next = xmlPullParser.next();
        } while (!(next == 2 || next == 1));
        if (next == 2) {
            // require throws unless the current event is a start tag named font-family, so any
            // other root element fails here.
            xmlPullParser.require(2, null, "font-family");
            FamilyResourceEntry entry = null;
            if (xmlPullParser.getName().equals("font-family")) {
                TypedArray familyAttributes = resources.obtainAttributes(Xml.asAttributeSet(xmlPullParser), R.styleable.FontFamily);
                String providerAuthority = familyAttributes.getString(R.styleable.FontFamily_fontProviderAuthority);
                String providerPackage = familyAttributes.getString(R.styleable.FontFamily_fontProviderPackage);
                String query = familyAttributes.getString(R.styleable.FontFamily_fontProviderQuery);
                int resourceId = familyAttributes.getResourceId(R.styleable.FontFamily_fontProviderCerts, 0);
                // Defaults when attributes are absent: fetch strategy 1, timeout 500 and
                // certificate resource 0, which loadStringArrays turns into an empty list.
                int fetchStrategy = familyAttributes.getInteger(R.styleable.FontFamily_fontProviderFetchStrategy, 1);
                int fetchTimeout = familyAttributes.getInteger(R.styleable.FontFamily_fontProviderFetchTimeout, 500);
                // The TypedArray is recycled as soon as its values are read, before parsing
                // continues.
                familyAttributes.recycle();
                // If any one of the three provider attributes is missing, the element is read as a
                // list of local font files instead of a provider request.
                if (providerAuthority == null || providerPackage == null || query == null) {
                    ArrayList fonts = new ArrayList();
                    // Loops until the end tag that closes font-family. Start tags named font are
                    // read; other start tags are skipped with their whole subtree.
                    while (xmlPullParser.next() != 3) {
                        if (xmlPullParser.getEventType() == 2) {
                            if (xmlPullParser.getName().equals("font")) {
                                TypedArray fontAttributes = resources.obtainAttributes(Xml.asAttributeSet(xmlPullParser), R.styleable.FontFamilyFont);
                                // A font without attributes gets weight 400 and is upright; only a
                                // fontStyle of 1 marks it italic.
                                int weight = fontAttributes.getInt(R.styleable.FontFamilyFont_fontWeight, 400);
                                boolean italic = fontAttributes.getInt(R.styleable.FontFamilyFont_fontStyle, 0) == 1;
                                int fontResourceId = fontAttributes.getResourceId(R.styleable.FontFamilyFont_font, 0);
                                String fileName = fontAttributes.getString(R.styleable.FontFamilyFont_font);
                                fontAttributes.recycle();
                                // Anything nested inside a font element is skipped up to its end
                                // tag, leaving the parser there before the next sibling is read.
                                while (xmlPullParser.next() != 3) {
                                    skipSubTree(xmlPullParser);
                                }
                                fonts.add(new FontFileResourceEntry(fileName, weight, italic, null, 0, fontResourceId));
                            } else {
                                skipSubTree(xmlPullParser);
                            }
                        }
                    }
                    // A font-family with no font children returns null rather than an empty entry.
                    if (!fonts.isEmpty()) {
                        entry = new FontFamilyFilesResourceEntry((FontFileResourceEntry[]) fonts.toArray(new FontFileResourceEntry[fonts.size()]));
                    }
                    return entry;
                }
                // For a provider entry the children are skipped, not read. The certificate arrays
                // come from the fontProviderCerts resource.
                while (xmlPullParser.next() != 3) {
                    skipSubTree(xmlPullParser);
                }
                return new ProviderResourceEntry(new FontRequest(providerAuthority, providerPackage, query, loadStringArrays(resources, resourceId)), fetchStrategy, fetchTimeout);
            }
            skipSubTree(xmlPullParser);
            return entry;
        }
        throw new XmlPullParserException("No start tag found");
    }

    /**
     * Redraws bitmap to undo an EXIF orientation value from 2 to 8 with one matrix of rotations
     * and mirrors. The value 1, or any unknown value, leaves the matrix at identity, and the same
     * bitmap object is returned without drawing.
     */
    public static Bitmap applyExifOrientation(Bitmap bitmap, BitmapPool bitmapPool, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case 2:
                matrix.setScale(-1.0F, 1.0F);
                break;
            case 3:
                matrix.setRotate(180.0F);
                break;
            case 4:
                matrix.setRotate(180.0F);
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 5:
                matrix.setRotate(90.0F);
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 6:
                matrix.setRotate(90.0F);
                break;
            case 7:
                matrix.setRotate(-90.0F);
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 8:
                matrix.setRotate(-90.0F);
                break;
            default:
                break;
        }
        if (matrix.isIdentity()) {
            return bitmap;
        }
        // Mapping the source rectangle through the matrix gives the output size and where the
        // image landed. A 400x300 bitmap with orientation 6 maps to left -300, top 0, width 300
        // and height 400.
        RectF bounds = new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        int width = Math.round(bounds.width());
        int height = Math.round(bounds.height());
        Bitmap.Config config = getSafeConfig(bitmap);
        // A pooled bitmap of the needed size and config is reused when available; otherwise a new
        // one is created.
        Bitmap result = bitmapPool.get(width, height, config);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, config);
        }
        // The translate comes after the rotation and mirroring, so it moves the mapped image back
        // to the origin. In the orientation 6 example it shifts right by 300, filling the 300x400
        // output.
        matrix.postTranslate(-bounds.left, -bounds.top);
        // 6 = Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG
        new Canvas(result).drawBitmap(bitmap, matrix, new Paint(6));
        return result;
    }

    /**
     * Saves the named face with its color category, round preview and serialized style
     * configuration, in this order of steps. Provider instances are fetched first, then a color
     * name is chosen and the preview and config bytes are produced. Finally the service class is
     * chosen and the entry is handed to DatastoreUtil. An unknown faceName throws RuntimeException
     * from the first switch, before anything is saved.
     */
    public static boolean saveWatchFace(Activity activity, Context context, String faceName) {
        // These instances are fetched with this context before any face is looked up, and
        // ProviderImpl.dbInstance is set to the result.
        AssetProvider.getInstance(context);
        CategoryKeys.getInstance(context);
        ProviderImpl.getInstance(context);
        ProviderImpl.dbInstance = ProviderImpl.getInstance(context);
        String colorName;
        // Some faces use a fixed color name. The rest take the id of one style element and map it
        // to a base name with ColorNameMapper, so each face must implement the interface or be the
        // class cast to in its case.
        switch (faceName) {
            case "EA_Amber":
            case "EA_Amber2":
                colorName = "amber";
                break;
            case "EA_CNY":
            case "EA_Emoticon":
                colorName = "white";
                break;
            case "EA_Digital7":
            case "EA_Digital8":
            case "EA_Digital9":
                colorName = "black";
                break;
            case "EA_Bear":
            case "EA_Classic_3":
            case "EA_Classic4":
            case "EA_Classic5":
            case "EA_Classic6":
            case "EA_Digital":
            case "EA_Digital2":
            case "EA_Digital3":
            case "EA_Digital4":
            case "EA_Digital5":
            case "EA_Digital6":
            case "EA_Briderio2":
            case "EA_Briderio":
            case "EA_Braveria":
            case "EA_Pilot":
            case "EA_Racer":
            case "EA_SportRacer2":
            case "EA_Retrograde2":
            case "EA_Retrograde":
            case "EA_TacticalSport1":
                colorName = ColorNameMapper.toBaseColorName(((Styleable.DialColorable) getWatchFace(faceName)).getDialColor().getId());
                break;
            case "EADigital10":
                colorName = ColorNameMapper.toBaseColorName(((app.watchface.digital.renderer.Digital10WatchFace) getWatchFace(faceName)).highlightStyleElement.getId());
                break;
            case "EADigital11":
            case "EAModernSport1":
            case "EADigital12":
                colorName = ColorNameMapper.toBaseColorName(((Styleable.DialStyleable) getWatchFace(faceName)).getDorroVo().getId());
                break;
            case "EATacticalSport2":
                colorName = ColorNameMapper.toBaseColorName(((Styleable.AccentColorable) getWatchFace(faceName)).getAccentColor().getId());
                break;
            default:
                StringBuilder sb = new StringBuilder();
                sb.append("Unsupported watch face: ");
                sb.append(faceName);
                throw new RuntimeException(sb.toString());
        }
        // The color name is turned into the category key that is stored with the entry.
        String colorCategoryKey = CategoryKeys.getInstance(context).getColorCategoryKey(colorName);
        GLWatchFace watchFace = getWatchFace(faceName);
        // The preview screenshot is cropped round by Utils and encoded to bytes for the saved
        // entry.
        byte[] imageBytes = Utils.getImageBytes(Utils.getRoundBitmap(watchFace.getPreviewScreenshot(false)));
        // The style configuration is stored as the byte form of its data map.
        byte[] configBytes = getStyleConfigs(faceName, context).getDataMap().toByteArray();
        Class serviceClass;
        // This switch lists the same names as the color switch, getWatchFace and getStyleConfigs.
        // A face added to only some of them throws at the first switch that lacks it, here after
        // the preview was already rendered.
        switch (faceName) {
            case "EA_Amber2":
                serviceClass = EAAmber2WatchFaceService.class;
                break;
            case "EA_Amber":
                serviceClass = EAAmberWatchFaceService.class;
                break;
            case "EA_Bear":
                serviceClass = EABearWatchFaceService.class;
                break;
            case "EA_Classic_3":
                serviceClass = EAClassic3WatchFaceService.class;
                break;
            case "EA_Classic4":
                serviceClass = EAClassic4WatchFaceService.class;
                break;
            case "EA_Classic5":
                serviceClass = EAClassic5WatchFaceService.class;
                break;
            case "EA_Classic6":
                serviceClass = EAClassic6WatchFaceService.class;
                break;
            case "EA_CNY":
                serviceClass = EACNYWatchFaceService.class;
                break;
            case "EA_Digital2":
                serviceClass = EADigital2WatchFaceService.class;
                break;
            case "EA_Digital3":
                serviceClass = EADigital3WatchFaceService.class;
                break;
            case "EA_Digital4":
                serviceClass = EADigital4WatchFaceService.class;
                break;
            case "EA_Digital5":
                serviceClass = EADigital5WatchFaceService.class;
                break;
            case "EA_Digital6":
                serviceClass = EADigital6WatchFaceService.class;
                break;
            case "EA_Digital7":
                serviceClass = EADigital7WatchFaceService.class;
                break;
            case "EA_Digital8":
                serviceClass = EADigital8WatchFaceService.class;
                break;
            case "EA_Digital9":
                serviceClass = EADigital9WatchFaceService.class;
                break;
            case "EADigital10":
                serviceClass = EADigital10WatchFaceService.class;
                break;
            case "EADigital11":
                serviceClass = EADigital11WatchFaceService.class;
                break;
            case "EADigital12":
                serviceClass = EADigital12WatchFaceService.class;
                break;
            case "EA_Digital":
                serviceClass = EADigitalWatchFaceService.class;
                break;
            case "EA_Briderio2":
                serviceClass = EABriderio2WatchFaceService.class;
                break;
            case "EA_Briderio":
                serviceClass = EABriderioWatchFaceService.class;
                break;
            case "EA_Emoticon":
                serviceClass = EAEmoticonWatchFaceService.class;
                break;
            case "EA_Braveria":
                serviceClass = EABraveriaWatchFaceService.class;
                break;
            case "EAModernSport1":
                serviceClass = EAModernSport1WatchFaceService.class;
                break;
            case "EA_Pilot":
                serviceClass = EAPilotWatchFaceService.class;
                break;
            case "EA_SportRacer2":
                serviceClass = EASportRacer2WatchFaceService.class;
                break;
            case "EA_Racer":
                serviceClass = EARacerWatchFaceService.class;
                break;
            case "EA_Retrograde2":
                serviceClass = EARetrograde2WatchFaceService.class;
                break;
            case "EA_Retrograde":
                serviceClass = EARetrogradeWatchFaceService.class;
                break;
            case "EA_TacticalSport1":
                serviceClass = EATacticalSport1WatchFaceService.class;
                break;
            case "EATacticalSport2":
                serviceClass = EATacticalSport2WatchFaceService.class;
                break;
            default:
                StringBuilder sb2 = new StringBuilder();
                sb2.append("Unsupported watch face: ");
                sb2.append(faceName);
                throw new RuntimeException(sb2.toString());
        }

        // The boolean result comes straight from DatastoreUtil; only the service class name is
        // passed on, not the class.
        return DatastoreUtil.saveWatchFaceToSavedFaces(activity, context, ConfirmationPromptActivity.class, faceName, colorCategoryKey, configBytes, imageBytes, serviceClass.getName());
    }

    /**
     * Success completes the task with result. Any other status fails it with a plain
     * ApiException, even when the status is resolvable.
     */
    public static <TResult> void completeTask(Status status, TResult result, TaskCompletionSource<TResult> taskCompletionSource) {
        if (status.isSuccess()) {
            taskCompletionSource.setResult(result);
            return;
        }
        taskCompletionSource.setException(new ApiException(status));
    }

    /**
     * Replaces the set's target list with each view in views plus all of its descendants. It then
     * appends view to both the targets and the caller's views list and passes that grown list to
     * addTargets, so views is modified.
     */
    public static void addTransitionTargets(Object transitionObj, View view, ArrayList<View> views) {
        TransitionSet transitionSet = (TransitionSet) transitionObj;
        List<View> targets = transitionSet.getTargets();
        targets.clear();
        int size = views.size();
        for (int i = 0; i < size; i++) {
            View startView = views.get(i);
            // startIndex marks where this view's subtree begins. Duplicate checks look only at
            // entries before it, so a view already added under an earlier root is skipped.
            int startIndex = targets.size();
            if (!containsView(targets, startView, startIndex)) {
                targets.add(startView);
                // The loop bound grows as children are appended, so this walks the whole subtree
                // of startView breadth-first.
                for (int index = startIndex; index < targets.size(); index++) {
                    View queuedView = targets.get(index);
                    if (queuedView instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) queuedView;
                        int childCount = viewGroup.getChildCount();
                        for (int childIndex = 0; childIndex < childCount; childIndex++) {
                            View child = viewGroup.getChildAt(childIndex);
                            if (!containsView(targets, child, startIndex)) {
                                targets.add(child);
                            }
                        }
                    }
                }
            }
        }
        // view is added after the walk, so its own children are not expanded into the target list.
        targets.add(view);
        views.add(view);
        addTargets(transitionSet, views);
    }

    /**
     * Resolves start and end gravity flags to left and right for the given layout direction.
     */
    public static int getAbsoluteGravity(int gravity, int layoutDirection) {
        return Gravity.getAbsoluteGravity(gravity, layoutDirection);
    }

    /**
     * Returns value limited to the range min..max. This expects min <= max; otherwise the lower
     * bound wins for small values, so clamp(5, 10, 3) returns 10.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        return value > max ? max : value;
    }

    /**
     * Computes the range of the visible window. Without smoothScrollbar this is the number of
     * shown items; with smoothScrollbar it is their pixel span, capped at the total space.
     */
    public static int computeRange(RecyclerView.State state, OrientationHelper orientationHelper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbar) {
        // Returns 0 when the layout has no children, the adapter has no items, or either edge
        // child is null.
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbar) {
            // Counts items between the two shown positions, inclusive: positions 14 and 10 give 5,
            // in either order.
            return Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;
        }
        // A decorated start of -20 and end of 600 give 620, which is capped at a total space of
        // 560.
        return Math.min(orientationHelper.getTotalSpace(), orientationHelper.getDecoratedEnd(endChild) - orientationHelper.getDecoratedStart(startChild));
    }

    /**
     * Computes the scroll offset for a scroll bar. Without smoothScrollbar, it is the number of
     * items before the first shown item, or after the last shown item when reverseLayout is set.
     * With smoothScrollbar, that count is scaled by the average item size. For example, positions
     * 10..14 of 100 spanning 500 px give 100 px per item, so 10 * 100 = 1000. The distance the
     * first view sits above the start padding is then added: a decorated start of -20 with
     * padding 0 adds 20, for a total of 1020.
     */
    public static int computeOffset(RecyclerView.State state, OrientationHelper orientationHelper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbar, boolean reverseLayout) {
        // Empty layouts, no items or a missing edge child give 0, as in computeRange.
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        int min = Math.min(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
        int max = Math.max(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
        // With reverseLayout, the count is of items after the last shown one: 100 items with
        // positions 10 to 14 give 100 - 14 - 1 = 85.
        int itemsBefore = reverseLayout ? Math.max(0, (state.getItemCount() - max) - 1) : Math.max(0, min);
        if (!smoothScrollbar) {
            return itemsBefore;
        }
        // The average size is the absolute pixel span divided by the shown item count. The padding
        // term becomes negative when the first view starts below the start padding.
        return Math.round(((float) itemsBefore) * (((float) Math.abs(orientationHelper.getDecoratedEnd(endChild) - orientationHelper.getDecoratedStart(startChild))) / ((float) (Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1))) + ((float) (orientationHelper.getStartAfterPadding() - orientationHelper.getDecoratedStart(startChild))));
    }

    public static int getMarginEnd(ViewGroup.MarginLayoutParams marginLayoutParams) {
        return marginLayoutParams.getMarginEnd();
    }

    public static RoundedBitmapDrawable createBitmapDrawable(Resources resources, Bitmap bitmap) {
        return RoundedBitmapDrawableFactory.create(resources, bitmap);
    }

    /**
     * Bitmaps that report no config fall back to ARGB_8888, so the result is never null.
     */
    public static Bitmap.Config getSafeConfig(Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    /**
     * Each known name maps to one face class's getInstance result. Names are compared exactly, so
     * any other case or spelling throws RuntimeException, and a null name throws
     * NullPointerException from the string switch.
     */
    public static GLWatchFace getWatchFace(String faceName) {
        switch (faceName) {
            case "EA_Amber2":
                return app.style.amber2.DialWatchFace.getInstance();
            case "EA_Amber":
                return app.watchface.briderio.BriderioWatchFace.getInstance();
            case "EA_Bear":
                return bear.watchface.style.BearWatchFace.getInstance();
            case "EA_Classic_3":
                return app.watchface.classic3.Classic3WatchFace.getInstance();
            case "EA_Classic4":
                return app.watchface.classic.ClassicWatchFace.getInstance();
            case "EA_Classic5":
                return app.watchface.classic5.Classic5WatchFace.getInstance();
            case "EA_Classic6":
                return app.style.classic.ClassicDialWatchFace.getInstance();
            case "EA_CNY":
                return app.watchface.eacny.EaCnyWatchFace.getInstance();
            case "EA_Digital2":
                return app.dorrovo.EaDigitalDialFace.getInstance();
            case "EA_Digital3":
                return app.watchface.dial.DialWatchFace.getInstance();
            case "EA_Digital4":
                return app.watchface.dial2.DigitalDialFace.getInstance();
            case "EA_Digital5":
                return app.watchface.digital2.DigitalWatchFace.getInstance();
            case "EA_Digital6":
                return app.watchface.digital6.Digital6WatchFace.getInstance();
            case "EA_Digital7":
                return app.watchface.digital7.HeartRateWatchFace.getInstance();
            case "EA_Digital8":
                return app.watchface.digital8.Digital8WatchFace.getInstance();
            case "EA_Digital9":
                return digital9.Digital9WatchFace.getInstance();
            case "EADigital10":
                return app.watchface.digital.renderer.Digital10WatchFace.getInstance();
            case "EADigital11":
                return app.watchface.digital11.Digital11WatchFace.getInstance();
            case "EADigital12":
                return app.watchface.dial.digital.DigitalDial.getInstance();
            case "EA_Briderio":
                return app.briderio.BriderioWatchFace.getInstance();
            case "EA_Digital":
                return app.watchface.digital.EagleDigitalDial.getInstance();
            case "EA_Briderio2":
                return app.watchface.briderio2.BriderioWatchFace.getInstance();
            case "EA_Emoticon":
                return app.emoticon.EmoticonWatchFace.getInstance();
            case "EA_Braveria":
                return app.braveria.style.MechanicalWatchFace.getInstance();
            case "EAModernSport1":
                return app.watchface.dial3.DialWatchFace.Companion.getInstance();
            case "EA_Pilot":
                return app.watchface.eapilot.EaPilotDial.getInstance();
            case "EA_SportRacer2":
                return app.watchface.racer.RacerWatchFace.getInstance();
            case "EA_Racer":
                return app.watchface.config.RacerWatchFace.getInstance();
            case "EA_Retrograde2":
                return app.watchface.retrograde2.RetrogradeDialWatchFace.getInstance();
            case "EA_Retrograde":
                return app.watchface.retrograde.RetrogradeWatchFace.getInstance();
            case "EA_TacticalSport1":
                return app.watchface.tacticalsport.TacticalSportRenderer.getInstance();
            case "EATacticalSport2":
                return app.watchface.tacticalsport2.TacticalSportFace.getInstance();
            default:
                StringBuilder sb = new StringBuilder();
                sb.append("Unsupported watch face: ");
                sb.append(faceName);
                throw new RuntimeException(sb.toString());
        }
    }

    /**
     * Accepts the same names as getWatchFace. Each maps to its configuration object, built with
     * context through that class's own factory method. Unknown names throw RuntimeException.
     */
    public static StyleConfigs getStyleConfigs(String faceName, Context context) {
        switch (faceName) {
            case "EA_Amber2":
                return app.style.amber2.EaAmber2StyleConfigs.getInstance(context);
            case "EA_Amber":
                return app.watchface.briderio.AmberStyleConfigs.forContext(context);
            case "EA_Bear":
                return bear.watchface.style.BearConfig.obtainInstance(context);
            case "EA_Classic_3":
                return app.watchface.classic3.Classic3Config.getInstance(context);
            case "EA_Classic4":
                return app.watchface.classic.Classic4StyleConfigs.getInstance(context);
            case "EA_Classic5":
                return app.watchface.classic5.Classic5Config.getInstance(context);
            case "EA_Classic6":
                return app.style.classic.ClassicStyleConfigs.getInstance(context);
            case "EA_CNY":
                return app.watchface.eacny.EaCnyConfigs.getOrCreate(context);
            case "EA_Digital":
                return app.watchface.digital.DigitalStyleConfigs.getInstance(context);
            case "EA_Digital2":
                return app.dorrovo.EaDigital2Config.ofContext(context);
            case "EA_Digital3":
                return app.watchface.dial.DigitalStyleConfigs.getInstance(context);
            case "EA_Digital4":
                return app.watchface.dial2.Digital4StyleConfigs.getOrCreate(context);
            case "EA_Digital5":
                return app.watchface.digital2.DigitalStyleConfigs.getInstance(context);
            case "EA_Digital6":
                return app.watchface.digital6.Digital6StyleConfigs.getInstance(context);
            case "EA_Digital7":
                return app.watchface.digital7.Digital7Config.getInstance(context);
            case "EA_Digital8":
                return app.watchface.digital8.Digital8StyleConfigs.getInstance(context);
            case "EA_Digital9":
                return digital9.Digital9Config.getOrCreate(context);
            case "EADigital10":
                return app.watchface.digital.renderer.Digital10Config.Companion.getInstance(context);
            case "EADigital11":
                return app.watchface.digital11.Digital11Config.getInstance(context);
            case "EADigital12":
                return app.watchface.dial.digital.Digital12Config.Companion.getInstance(context);
            case "EA_Briderio":
                return app.briderio.BriderioConfigs.getInstance(context);
            case "EA_Briderio2":
                return app.watchface.briderio2.Briderio2StyleConfig.getOrCreate(context);
            case "EA_Emoticon":
                return app.emoticon.EmoticonStyleConfig.obtain(context);
            case "EA_Braveria":
                return app.braveria.style.MecanicccoStyleConfig.getInstance(context);
            case "EAModernSport1":
                return app.watchface.dial3.ModernSport1Config.Companion.getInstance(context);
            case "EA_Pilot":
                return app.watchface.eapilot.PilotStyleConfigs.getInstance(context);
            case "EA_Racer":
                return app.watchface.config.EaRacerConfigs.obtainInstance(context);
            case "EA_SportRacer2":
                return app.watchface.racer.SportRacer2Config.getInstance(context);
            case "EA_Retrograde":
                return app.watchface.retrograde.RetrogradeStyleConfigs.getOrCreate(context);
            case "EA_Retrograde2":
                return app.watchface.retrograde2.RetrogradeConfigs.getInstance(context);
            case "EA_TacticalSport1":
                return app.watchface.tacticalsport.TacticalSportConfigs.getInstance(context);
            case "EATacticalSport2":
                return app.watchface.tacticalsport2.TacticalSport2Config.Companion.getInstance(context);
            default:
                StringBuilder sb = new StringBuilder();
                sb.append("Unsupported watch face: ");
                sb.append(faceName);
                throw new RuntimeException(sb.toString());
        }
    }

    /**
     * Builds a unit quad textured from texturePath. The material of the first mesh of the first
     * object gets a normal map loaded from normalMapPath and the given environment map, so the
     * model must have that object and mesh.
     */
    public static Model createNormalMappedModel(String texturePath, String normalMapPath, Texture environmentMap) {
        Model model = ModelLoader.createUnitQuadModel(texturePath);
        model.getObject(0).getMesh(0).getMaterial().setNormalMap(TextureLoader.getInstance().createTexture(normalMapPath));
        model.getObject(0).getMesh(0).getMaterial().setEnvironmentMap(environmentMap);
        return model;
    }

    /**
     * Tries names ".font<pid>-<tid>-0" through "-99" in the cache directory, for example
     * ".font1234-1240-0". Including the process and thread ids keeps names from different threads
     * apart. createNewFile succeeds only for a name that does not exist yet, so the first free
     * name is returned.
     */
    public static File createTempFontFile(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(".font");
        sb.append(android.os.Process.myPid());
        sb.append("-");
        sb.append(android.os.Process.myTid());
        sb.append("-");
        String prefix = sb.toString();
        for (int i = 0; i < 100; i++) {
            File file = new File(context.getCacheDir(), prefix + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException unused) {
            }
        }
        return null;
    }

    /**
     * Null passes through as null; any other object must be a Transition.
     */
    public static Object cloneTransition(Object transition) {
        if (transition != null) {
            return ((Transition) transition).clone();
        }
        return null;
    }

    /**
     * Codes not listed, such as 1, 9, 11 and 12, give "unknown status code: " followed by the
     * number.
     */
    public static String getStatusString(int statusCode) {
        switch (statusCode) {
            case -1:
                return "SUCCESS_CACHE";
            case 0:
                return "SUCCESS";
            case 2:
                return "SERVICE_VERSION_UPDATE_REQUIRED";
            case 3:
                return "SERVICE_DISABLED";
            case 4:
                return "SIGN_IN_REQUIRED";
            case 5:
                return "INVALID_ACCOUNT";
            case 6:
                return "RESOLUTION_REQUIRED";
            case 7:
                return "NETWORK_ERROR";
            case 8:
                return "INTERNAL_ERROR";
            case 10:
                return "DEVELOPER_ERROR";
            case 13:
                return "ERROR";
            case 14:
                return "INTERRUPTED";
            case 15:
                return "TIMEOUT";
            case 16:
                return "CANCELED";
            case 17:
                return "API_NOT_CONNECTED";
            case 18:
                return "DEAD_CLIENT";
            default:
                StringBuilder sb = new StringBuilder(32);
                sb.append("unknown status code: ");
                sb.append(statusCode);
                return sb.toString();
        }
    }

    /**
     * Maps the whole content behind uri into memory, read-only, under the given cancellation
     * signal. The descriptor and stream are both closed on return, and the mapped buffer stays
     * usable after its channel is closed. Any IOException from opening, sizing or mapping gives
     * null.
     */
    public static ByteBuffer mapFileToBuffer(Context context, CancellationSignal cancellationSignal, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        try (ParcelFileDescriptor openFileDescriptor = contentResolver.openFileDescriptor(uri, "r", cancellationSignal)) {
            try (FileInputStream fileInputStream = new FileInputStream(openFileDescriptor.getFileDescriptor())) {
                FileChannel channel = fileInputStream.getChannel();
                long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
            }
        } catch (IOException unused) {
            return null;
        }
    }

    /**
     * Resource 0 or an empty array gives an empty list, never null. If the first entry is itself a
     * resource id, the array is read as a list of string arrays; otherwise resourceId is read as a
     * single string array.
     */
    public static List<List<byte[]>> loadStringArrays(Resources resources, int resourceId) {
        // result stays null for resource 0 or an empty array and becomes an empty list on return.
        ArrayList result = null;
        if (resourceId != 0) {
            TypedArray typedArray = resources.obtainTypedArray(resourceId);
            if (typedArray.length() > 0) {
                result = new ArrayList();
                // The form is decided from the first entry alone. An array referencing two string
                // arrays gives two inner lists; a plain string array gives one inner list.
                if (typedArray.getResourceId(0, 0) != 0) {
                    for (int i = 0; i < typedArray.length(); i++) {
                        result.add(decodeBase64Array(resources.getStringArray(typedArray.getResourceId(i, 0))));
                    }
                } else {
                    result.add(decodeBase64Array(resources.getStringArray(resourceId)));
                }
            }
            // Recycled only after every entry is read, since getResourceId is called inside the
            // loop.
            typedArray.recycle();
        }
        return result == null ? Collections.emptyList() : result;
    }

    /**
     * Decodes each string with default Base64 flags into a list of the same length and order.
     * Malformed input makes Base64.decode throw IllegalArgumentException.
     */
    public static List<byte[]> decodeBase64Array(String[] encodedValues) {
        ArrayList result = new ArrayList();
        for (String encoded : encodedValues) {
            result.add(Base64.decode(encoded, 0));
        }
        return result;
    }

    /**
     * Uses the bundled regular font with the caller's edge, size and track choice.
     */
    public static void applyRangedStyle(Context context, BaseRangedValueRenderer baseRangedValueRenderer, Edge edge, float sizePercent, boolean blankTrack) {
        applyRangedStyleFull(context, baseRangedValueRenderer, "common/fonts/Roboto-Regular.ttf", edge, sizePercent, blankTrack);
    }

    /**
     * Uses the given font path with size 0.9 and the normal track.
     */
    public static void applyRangedStyleWithFont(Context context, BaseRangedValueRenderer baseRangedValueRenderer, String typeface, Edge edge) {
        applyRangedStyleFull(context, baseRangedValueRenderer, typeface, edge, 0.9f, false);
    }

    /**
     * Configures a ranged-value renderer and builds it. sizePercent sets the progress bar size
     * percent, and blankTrack selects the blank track image. Assets are chosen by the edge.
     */
    public static void applyRangedStyleFull(Context context, BaseRangedValueRenderer baseRangedValueRenderer, String typeface, Edge edge, float sizePercent, boolean blankTrack) {
        // Builds the track file name: LEFT with blankTrack true loads
        // "complications/track_left_blank.png", and with false "complications/track_left.png".
        String extension = ".png";
        String blankSuffix = "_blank";
        // NONE draws no progress bar
        switch (edge) {
            case RIGHT:
                baseRangedValueRenderer.setProgressBarSizePercent(sizePercent).setProgressBarModel("complications/progress_right.png").setProgressBarGradientTexture("complications/gradient_right.png").setProgressBarTrackModel(ModelLoader.createUnitQuadModel("complications/track_right" + (blankTrack ? blankSuffix : "") + extension));
                break;
            case BOTTOM:
                baseRangedValueRenderer.setProgressBarSizePercent(sizePercent).setProgressBarModel("complications/progress_bottom.png").setProgressBarGradientTexture("complications/gradient_bottom.png").setProgressBarTrackModel(ModelLoader.createUnitQuadModel("complications/track_bottom" + (blankTrack ? blankSuffix : "") + extension));
                break;
            case LEFT:
                baseRangedValueRenderer.setProgressBarSizePercent(sizePercent).setProgressBarModel("complications/progress_left.png").setProgressBarGradientTexture("complications/gradient_left.png").setProgressBarTrackModel(ModelLoader.createUnitQuadModel("complications/track_left" + (blankTrack ? blankSuffix : "") + extension));
                break;
            case NONE:
                baseRangedValueRenderer.setDrawProgressBar(false);
                break;
            // Any other edge value leaves the progress bar settings as they were.
            default:
                break;
        }
        // The shared layout values and both fonts are set for every edge, NONE included. build is
        // called last in the same chain, after the edge-specific settings above.
        baseRangedValueRenderer.setFavor(Favor.FAVOR_ICON).setProgressBarSize(180.0f).setProgressBarThickness(0.0165f).setProgressBarRadius(0.425f).setIconPosYPercent(0.7f).setTopTextYPercent(0.8f).setBottomTextYPercent(0.15f).setSoloTextMaxWidthPercent(0.6f).setBottomTextMaxWidthPercent(0.6f).setBottomTextMaxHeightPercent(0.25f).setTopTextMaxWidthPercent(0.5f).setTopTextMaxHeightPercent(0.25f).setIconMaxHeightPercent(0.35f).setIconMaxWidthPercent(0.35f).setTextFont(context, typeface).setTitleFont(context, typeface).build();
    }

    /**
     * Configures a short-text renderer with fixed positions and size limits and the bundled
     * regular font for title and text, then builds it. The caller chooses only the drop shadow.
     */
    public static void applyShortTextStyle(Context context, BaseShortTextRenderer baseShortTextRenderer, boolean dropShadow) {
        baseShortTextRenderer.setDropShadowEnabled(dropShadow).setFavor(Favor.FAVOR_ICON).setIconPosYPercent(0.65f).setTopTextYPercent(0.75f).setBottomTextYPercent(0.25f).setSoloTextMaxWidthPercent(0.6f).setBottomTextMaxWidthPercent(0.6f).setBottomTextMaxHeightPercent(0.2f).setTopTextMaxWidthPercent(0.5f).setTopTextMaxHeightPercent(0.2f).setIconMaxHeightPercent(0.3f).setIconMaxWidthPercent(0.3f).setTitleFont(context, "common/fonts/Roboto-Regular.ttf").setTextFont(context, "common/fonts/Roboto-Regular.ttf").build();
    }

    /**
     * A null target is ignored; source must not be null, since its alpha flag is read.
     */
    @TargetApi(12)
    public static void copyAlphaFlag(Bitmap source, Bitmap target) {
        if (target != null) {
            target.setHasAlpha(source.hasAlpha());
        }
    }

    /**
     * A view at screen position (10, 20) with size 100x50 gives left 10, top 20, right 110 and
     * bottom 70.
     */
    public static void getScreenBounds(View view, Rect rect) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public static void beginTransition(ViewGroup viewGroup, Object transition) {
        TransitionManager.beginDelayedTransition(viewGroup, (Transition) transition);
    }

    /**
     * The callback returns the same Rect object every time, so later changes to epicenter are
     * seen. A null transition is ignored.
     */
    public static void setTransitionEpicenter(Object transitionObj, Rect epicenter) {
        if (transitionObj != null) {
            ((Transition) transitionObj).setEpicenterCallback(new Transition.EpicenterCallback() {
                @Override
                public Rect onGetEpicenter(Transition transition) {
                    return epicenter;
                }
            });
        }
    }

    /**
     * Registers a listener on the overall transition. Null enter, exit or shared-element
     * transitions are skipped at start. replaceTargets with null new targets only removes views,
     * and only from transitions whose targets match exactly.
     */
    public static void addTransitionListener(Object overallTransition, Object enterTransition, ArrayList<View> enteringViews, Object exitTransition, ArrayList<View> exitingViews, Object sharedElementTransition, ArrayList<View> sharedElementViews) {
        ((Transition) overallTransition).addListener(new Transition.TransitionListener() {
            // Once the transition starts, the temporary targets of the entering, exiting and
            // shared-element transitions are removed again.
            @Override
            public void onTransitionStart(Transition transition) {
                if (enterTransition != null) {
                    replaceTargets(enterTransition, enteringViews, null);
                }
                if (exitTransition != null) {
                    replaceTargets(exitTransition, exitingViews, null);
                }
                if (sharedElementTransition != null) {
                    replaceTargets(sharedElementTransition, sharedElementViews, null);
                }
            }

            @Override
            public void onTransitionEnd(Transition transition) {
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });
    }

    /**
     * Appends the class's simple name, an opening brace and the hex identity hash, for example
     * "Foo{1b6d3586"; no closing brace is written. A null object appends just "null".
     */
    public static void appendObjectIdentity(Object obj, StringBuilder sb) {
        String suffix;
        if (obj == null) {
            suffix = "null";
        } else {
            String simpleName = obj.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the full name is cut after its last
            // '.' (character 46): "a.b.Outer$1" gives "Outer$1".
            if (simpleName.length() <= 0) {
                String name = obj.getClass().getName();
                int lastDot = name.lastIndexOf(46);
                if (lastDot > 0) {
                    simpleName = name.substring(lastDot + 1);
                } else {
                    simpleName = name;
                }
            }
            sb.append(simpleName);
            sb.append('{');
            suffix = Integer.toHexString(System.identityHashCode(obj));
        }
        sb.append(suffix);
    }

    /**
     * Recurses through nested sets. A leaf transition gets every view only if it has no id, name
     * or type filters and no targets yet, so one already targeted is left alone. A null transition
     * does nothing.
     */
    public static void addTargets(Object transitionObj, ArrayList<View> views) {
        Transition transition = (Transition) transitionObj;
        if (transition != null) {
            int i = 0;
            if (transition instanceof TransitionSet) {
                TransitionSet transitionSet = (TransitionSet) transition;
                int transitionCount = transitionSet.getTransitionCount();
                while (i < transitionCount) {
                    addTargets(transitionSet.getTransitionAt(i), views);
                    i++;
                }
            } else if (!hasTargetFilters(transition) && isNullOrEmpty(transition.getTargets())) {
                int size = views.size();
                while (i < size) {
                    transition.addTarget(views.get(i));
                    i++;
                }
            }
        }
    }

    /**
     * Acts on a leaf without filters whose targets match oldTargets in size and contain all of
     * them. newTargets are added first, then the old ones are removed from the end backwards, and
     * a null newTargets only removes. Targets [A, B] with old [B, A] and new [C] end as [C]. Other
     * transitions are left alone.
     */
    public static void replaceTargets(Object transitionObj, ArrayList<View> oldTargets, ArrayList<View> newTargets) {
        Transition transition = (Transition) transitionObj;
        int i = 0;
        if (transition instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int transitionCount = transitionSet.getTransitionCount();
            while (i < transitionCount) {
                replaceTargets(transitionSet.getTransitionAt(i), oldTargets, newTargets);
                i++;
            }
        } else if (!hasTargetFilters(transition)) {
            List<View> targets = transition.getTargets();
            if (targets != null && targets.size() == oldTargets.size() && targets.containsAll(oldTargets)) {
                int size = newTargets == null ? 0 : newTargets.size();
                while (i < size) {
                    transition.addTarget(newTargets.get(i));
                    i++;
                }
                for (int index = oldTargets.size() - 1; index >= 0; index--) {
                    transition.removeTarget(oldTargets.get(index));
                }
            }
        }
    }

    public static void collectTransitionViews(ArrayList<View> transitioningViews, View view) {
        // Only views with visibility 0 are collected; any other visibility on a group excludes its
        // whole subtree.
        if (view.getVisibility() == 0) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                // A transition group is added as one view, and its children are not visited.
                if (viewGroup.isTransitionGroup()) {
                    transitioningViews.add(viewGroup);
                    return;
                }
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    collectTransitionViews(transitioningViews, viewGroup.getChildAt(i));
                }
                return;
            }
            transitioningViews.add(view);
        }
    }

    /**
     * Visible views with a transition name are put in the map in depth-first order, so a later
     * view with the same name replaces an earlier one. Children are searched even when their
     * parent has a name.
     */
    public static void collectNamedViews(Map<String, View> namedViews, View view) {
        if (view.getVisibility() == 0) {
            String transitionName = view.getTransitionName();
            if (transitionName != null) {
                namedViews.put(transitionName, view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    collectNamedViews(namedViews, viewGroup.getChildAt(i));
                }
            }
        }
    }

    /**
     * Must be called with the parser on a start tag; it consumes events up to that element's end
     * tag. Starting at <a> in <a><b/></a>, <b> raises depth to 2, </b> lowers it to 1 and </a> to
     * 0, ending on </a>.
     */
    public static void skipSubTree(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth > 0) {
            switch (xmlPullParser.next()) {
                case 2:
                    depth++;
                    break;
                case 3:
                    depth--;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A transition counts as filtered when any of its target id, name or type lists is non-empty.
     * addTargets and replaceTargets leave such transitions alone.
     */
    public static boolean hasTargetFilters(Transition transition) {
        if (isNullOrEmpty(transition.getTargetIds()) && isNullOrEmpty(transition.getTargetNames()) && isNullOrEmpty(transition.getTargetTypes())) {
            return false;
        }
        return true;
    }

    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * Identity check over only the first limit entries. Entries at limit and beyond are ignored.
     */
    public static boolean containsView(List<View> list, View view, int limit) {
        boolean found = false;
        for (int i = 0; i < limit; i++) {
            if (list.get(i) == view) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Computes the total extent. Without smoothScrollbar this is the item count; with
     * smoothScrollbar it is the average item size times the item count, for example 100 px * 100
     * items = 10000.
     */
    public static int computeAverageSize(RecyclerView.State state, OrientationHelper orientationHelper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbar) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbar) {
            return state.getItemCount();
        }
        // Unlike computeOffset, the product is truncated by the int cast rather than rounded, and
        // the pixel span is used without taking its absolute value.
        return (int) ((((float) (orientationHelper.getDecoratedEnd(endChild) - orientationHelper.getDecoratedStart(startChild))) / ((float) (Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1))) * ((float) state.getItemCount()));
    }

    public static int getMarginStart(ViewGroup.MarginLayoutParams marginLayoutParams) {
        return marginLayoutParams.getMarginStart();
    }

    /**
     * Resets the set's own target list to newTargets, then recurses into its child transitions.
     * Any child whose targets match oldTargets exactly has them swapped for newTargets. A null set
     * is ignored.
     */
    public static void setTransitionTargets(Object transitionObj, ArrayList<View> oldTargets, ArrayList<View> newTargets) {
        TransitionSet transitionSet = (TransitionSet) transitionObj;
        if (transitionSet != null) {
            transitionSet.getTargets().clear();
            transitionSet.getTargets().addAll(newTargets);
            replaceTargets(transitionSet, oldTargets, newTargets);
        }
    }
}
