/*
 * Mixes several separate jobs in one class. The static applyChainConstraints turns chains of
 * mutually linked widgets into ConstraintSystem terms: a first pass over each chain caches sizes,
 * visible ends and weighted members, then a second stage adds equalities, inequalities, centering
 * terms and weight-ratio rows. The card methods read and update the CardBackground held by a
 * CardViewDelegate and recompute its shadow padding. The device-admin methods check whether
 * DeviceManagerReceiver is an active admin and open the system screen that asks the user to enable
 * it, while the two error-reporter callbacks always throw IllegalStateException.
 */
package app.analytics;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.cardview.widget.CardView;

import com.zennolix.common.receiver.DeviceManagerReceiver;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ErrorReporter;
import def.cardview.CardBackground;
import def.cardview.CardShadowMath;
import def.cardview.CardViewDelegate;
import def.cardview.CardViewImpl;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ClassDescriptorImpl;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import app.dialog.confirm.ActivityHolder;
import kotlin.jvm.internal.Intrinsics;
import def.solver.ConstraintSystem;
import def.solver.LinearSystemRow;
import def.solver.SolverVariable;
import def.widgets.ConstraintAnchor;
import def.widgets.ConstraintAnchorGroup;
import def.widgets.ConstraintLayoutState;
import def.widgets.ConstraintWidget;

import java.util.ArrayList;
import java.util.List;

import selravex.applockfinger.fingerprintapplock.R;

public class AdminLockHelper implements CardViewImpl, Continuation, ErrorReporter {

    /**
     * Filled lazily by getInstance, which builds its own object rather than reusing the eagerly
     * created INSTANCE below.
     */
    public static AdminLockHelper instance;
    public static AdminLockHelper sharedInstance;
    public static final AdminLockHelper INSTANCE = new AdminLockHelper();

    public AdminLockHelper() {
    }

    /**
     * For each chain of the chosen orientation, resolves the chain once (cached through its
     * resolved flag) and then, if widgets is null or contains the chain's first widget, adds its
     * constraints to system. Expects each of the first countMax entries of the chain array to have
     * a non-null firstWidget; strengths are passed through as plain numbers.
     */
    public static void applyChainConstraints(ConstraintLayoutState widgetContainer, ConstraintSystem system, ArrayList constraintWidgetList, int orientation) {
        int startOffset;
        int countMax;
        ConstraintAnchorGroup[] chainsArray;
        boolean isChainPacked;
        boolean isChainSpread;
        boolean isChainSpreadInside;
        // Orientation 0 uses the horizontal chains and anchor slots 0 (start) and 1 (end); any
        // other value uses the vertical chains with slots 2 and 3, for example orientation 1 gives
        // startOffset 2 and endOffset 3.
        if (orientation == 0) {
            countMax = widgetContainer.horizontalChainCount;
            chainsArray = widgetContainer.horizontalChains;
            startOffset = 0;
        } else {
            countMax = widgetContainer.verticalChainCount;
            chainsArray = widgetContainer.verticalChains;
            startOffset = 2;
        }
        int endOffset = startOffset + 1;
        for (int j = 0; j < countMax; j++) {
            ConstraintAnchorGroup constraintChain = chainsArray[j];
            // The counters and totals of the chain are only ever added to in this pass, so the
            // resolved flag keeps a later call from counting the same widgets twice.
            if (!constraintChain.resolved) {
                // Walk the chain once to link its widgets and collect sizes, margins and weights
                int offset = constraintChain.orientation * 2;
                ConstraintWidget w = constraintChain.firstWidget;
                ConstraintWidget previousChainWidget = w;
                boolean done = false;
                while (!done) {
                    // passCount counts every widget, hidden ones included, while visitCount and
                    // matchCount only count widgets whose visibility is not 8; the spread branches
                    // compare passCount with matchCount.
                    constraintChain.passCount++;
                    int type = constraintChain.orientation;
                    w.nextInChain[type] = null;
                    w.nextMatchInChain[type] = null;
                    int offset1 = offset + 1;
                    if (w.visibility != 8) {
                        constraintChain.visitCount++;
                        // Widgets with match mode 3 add only their margins, since their size is
                        // left to the solver; others add width for type 0, height for type 1,
                        // otherwise nothing.
                        if (w.getMatchMode(type) != 3) {
                            constraintChain.totalSize += type == 0 ? w.getWidth() : type == 1 ? w.getHeight() : 0;
                        }
                        // Both margins go into totalSize and wrapSize; the outer margins of the
                        // first and last visible widgets are later taken back out of totalSize
                        // only. Three visible widgets 100 wide with margins of 8 on each side give
                        // totalSize 348, then 332, and wrapSize 48.
                        constraintChain.totalSize += w.anchors[offset].getMargin();
                        constraintChain.totalSize += w.anchors[offset1].getMargin();
                        constraintChain.wrapSize += w.anchors[offset].getMargin();
                        constraintChain.wrapSize += w.anchors[offset1].getMargin();
                        if (constraintChain.firstVisible == null) {
                            constraintChain.firstVisible = w;
                        }
                        constraintChain.lastVisible = w;
                        if (w.dimensionBehaviour[type] == 3 && (w.matchConstraintDefault[type] == 0 || w.matchConstraintDefault[type] == 3 || w.matchConstraintDefault[type] == 2)) {
                            constraintChain.matchCount++;
                            // Only positive weights are added to totalWeight; negative or zero
                            // weights leave it unchanged.
                            if (w.weights[type] > 0.0f) {
                                constraintChain.totalWeight += w.weights[type];
                            }
                            // This test admits only defaults 0 and 3, so a widget with default 2
                            // counts in matchCount and the match list but never enters
                            // weightedWidgets; a weight of exactly 0 counts as positive.
                            boolean isEligibleMatchConstraint = w.visibility != 8 && w.dimensionBehaviour[type] == 3 && (w.matchConstraintDefault[type] == 0 || w.matchConstraintDefault[type] == 3);
                            if (isEligibleMatchConstraint) {
                                if (w.weights[type] < 0.0f) {
                                    constraintChain.hasNegativeWeight = true;
                                } else {
                                    constraintChain.hasPositiveWeight = true;
                                }
                                if (constraintChain.weightedWidgets == null) {
                                    constraintChain.weightedWidgets = new ArrayList<ConstraintWidget>();
                                }
                                constraintChain.weightedWidgets.add(w);
                            }
                            if (constraintChain.firstMatch == null) {
                                constraintChain.firstMatch = w;
                            }
                            // nextMatchInChain forms a singly linked list of match widgets,
                            // starting at firstMatch and appended through lastMatch.
                            if (constraintChain.lastMatch != null) {
                                ConstraintWidget lastMatch = constraintChain.lastMatch;
                                lastMatch.nextMatchInChain[type] = w;
                            }
                            constraintChain.lastMatch = w;
                        }
                    }
                    if (previousChainWidget != w) {
                        previousChainWidget.nextInChain[type] = w;
                    }
                    // A widget follows w only when w's end anchor targets it and its start anchor
                    // targets w back; a one-way link ends the chain there.
                    ConstraintAnchor target = w.anchors[offset1].target;
                    ConstraintWidget next;
                    if (target != null) {
                        next = target.owner;
                        ConstraintAnchor[] nextAnchors = next.anchors;
                        if (nextAnchors[offset].target == null || nextAnchors[offset].target.owner != w) {
                            next = null;
                        }
                    } else {
                        next = null;
                    }
                    // At the end, next is set to w itself so that after the loop w holds the last
                    // widget of the chain.
                    if (next == null) {
                        next = w;
                        done = true;
                    }
                    previousChainWidget = w;
                    w = next;
                }
                if (constraintChain.firstVisible != null) {
                    constraintChain.totalSize -= constraintChain.firstVisible.anchors[offset].getMargin();
                }
                if (constraintChain.lastVisible != null) {
                    constraintChain.totalSize -= constraintChain.lastVisible.anchors[offset + 1].getMargin();
                }
                constraintChain.lastWidget = w;
                // A horizontal chain with chainStart set takes its style and bias from the last
                // widget; every other chain uses the first.
                if (constraintChain.orientation == 0 && constraintChain.chainStart) {
                    constraintChain.head = w;
                } else {
                    constraintChain.head = constraintChain.firstWidget;
                }
                // hasBoth is true only when weighted widgets carry both negative and non-negative
                // weights, for example weights -1 and 2.
                constraintChain.hasBoth = constraintChain.hasPositiveWeight && constraintChain.hasNegativeWeight;
            }
            constraintChain.resolved = true;
            // Chains are resolved even when skipped here, so their cached data is ready for a
            // later call with another list.
            if (constraintWidgetList != null && !constraintWidgetList.contains(constraintChain.firstWidget)) {
                continue;
            }
            ConstraintWidget begin = constraintChain.firstWidget;
            ConstraintWidget end = constraintChain.lastWidget;
            ConstraintWidget firstVisibleWidget = constraintChain.firstVisible;
            ConstraintWidget lastVisibleWidget = constraintChain.lastVisible;
            ConstraintWidget head = constraintChain.head;
            float totalWeight = constraintChain.totalWeight;
            // The container wraps its content in this orientation when its behaviour is 2; that
            // adds the container-binding equalities below.
            boolean isWrapContent = widgetContainer.dimensionBehaviour[orientation] == 2;
            if (orientation == 0) {
                int style = head.horizontalChainStyle;
                isChainSpread = style == 0;
                isChainSpreadInside = style == 1;
                isChainPacked = style == 2;
            } else {
                int style2 = head.verticalChainStyle;
                isChainSpread = style2 == 0;
                isChainSpreadInside = style2 == 1;
                isChainPacked = style2 == 2;
            }
            // Connect every widget of the chain to its predecessor
            ConstraintWidget widget2 = begin;
            boolean lastReached = false;
            while (!lastReached) {
                ConstraintAnchor anchor = widget2.anchors[startOffset];
                // Base strength for the start inequality is 1 for packed chains and 4 otherwise;
                // packed widgets after the first visible one use 8, and match widgets in
                // non-packed chains use 5.
                int opBegin = isChainPacked ? 1 : 4;
                int margin = anchor.getMargin();
                boolean isMatchConstrained = widget2.dimensionBehaviour[orientation] == 3 && widget2.matchConstraintDefault[orientation] == 0;
                // The margin of the anchor's target is added for every widget except the first, so
                // the gap between two widgets includes both facing margins.
                if (anchor.target != null && widget2 != begin) {
                    margin += anchor.target.getMargin();
                }
                if (isChainPacked && widget2 != begin && widget2 != firstVisibleWidget) {
                    opBegin = 8;
                }
                if (anchor.target != null) {
                    // The first visible widget gets the softer equality strength 6; every other
                    // linked widget gets 8.
                    if (widget2 == firstVisibleWidget) {
                        system.addEquality(anchor.solver, anchor.target.solver, margin, 6);
                    } else {
                        system.addEquality(anchor.solver, anchor.target.solver, margin, 8);
                    }
                    if (isMatchConstrained && !isChainPacked) {
                        opBegin = 5;
                    }
                    int strength = widget2 == firstVisibleWidget && isChainPacked && widget2.dimensionFixed[orientation] ? 5 : opBegin;
                    system.addGreaterOrEqual(anchor.solver, anchor.target.solver, margin, strength);
                }
                // When wrapping, visible widgets with behaviour 3 are pulled toward zero size at
                // strength 5, and each widget's start is tied to the container's start at strength
                // 8.
                if (isWrapContent) {
                    if (widget2.visibility != 8 && widget2.dimensionBehaviour[orientation] == 3) {
                        ConstraintAnchor[] constraintAnchors = widget2.anchors;
                        system.addEquality(constraintAnchors[endOffset].solver, constraintAnchors[startOffset].solver, 0, 5);
                    }
                    system.addEquality(widget2.anchors[startOffset].solver, widgetContainer.anchors[startOffset].solver, 0, 8);
                }
                ConstraintAnchor endTargetAnchor = widget2.anchors[endOffset].target;
                ConstraintWidget next;
                // Uses the same mutual-link rule as the first pass to step to the next widget.
                if (endTargetAnchor != null) {
                    next = endTargetAnchor.owner;
                    ConstraintAnchor[] nextAnchors = next.anchors;
                    if (nextAnchors[startOffset].target == null || nextAnchors[startOffset].target.owner != widget2) {
                        next = null;
                    }
                } else {
                    next = null;
                }
                if (next != null) {
                    widget2 = next;
                } else {
                    lastReached = true;
                }
            }
            if (lastVisibleWidget != null) {
                // Only when the chain's end is anchored does the last visible widget get an upper
                // bound at strength 6 against that target, plus a lower bound when it is a match
                // widget attached to the container or when the chain is packed.
                if (end.anchors[endOffset].target != null) {
                    ConstraintAnchor anchor2 = lastVisibleWidget.anchors[endOffset];
                    boolean isMatchConstrained3 = lastVisibleWidget.dimensionBehaviour[orientation] == 3 && lastVisibleWidget.matchConstraintDefault[orientation] == 0;
                    if (isMatchConstrained3 && !isChainPacked && anchor2.target.owner == widgetContainer) {
                        system.addGreaterOrEqual(anchor2.solver, anchor2.target.solver, -anchor2.getMargin(), 5);
                    } else if (isChainPacked) {
                        ConstraintAnchor lastVisibleTarget = anchor2.target;
                        if (lastVisibleTarget.owner == widgetContainer) {
                            system.addGreaterOrEqual(anchor2.solver, lastVisibleTarget.solver, -anchor2.getMargin(), 4);
                        }
                    }
                    system.addLowerOrEqual(anchor2.solver, end.anchors[endOffset].target.solver, -anchor2.getMargin(), 6);
                }
            }
            if (isWrapContent) {
                // When wrapping, the container's end is set to the chain's end plus that anchor's
                // margin.
                system.addEquality(widgetContainer.anchors[endOffset].solver, end.anchors[endOffset].solver, end.anchors[endOffset].getMargin(), 8);
            }
            // Distribute the space between match-constraint widgets by their weights
            ArrayList<ConstraintWidget> arrayList = constraintChain.weightedWidgets;
            if (arrayList != null) {
                int count = arrayList.size();
                // Weight rows need at least two weighted widgets; a single one gets no ratio
                // constraint.
                if (count > 1) {
                    // With only negative weights, totalWeight becomes matchCount and each negative
                    // weight is treated as 1, so all those widgets get equal sizes.
                    if (constraintChain.hasNegativeWeight && !constraintChain.hasBoth) {
                        totalWeight = constraintChain.matchCount;
                    }
                    ConstraintWidget lastSetWidget = null;
                    float lastWeight = 0.0f;
                    for (int k = 0; k < count; k++) {
                        ConstraintWidget nextWidget = arrayList.get(k);
                        float weight2 = nextWidget.weights[orientation];
                        if (weight2 < 0.0f) {
                            // When weights are mixed, negative-weight widgets only get a
                            // non-negative size at strength 4 and take no part in the ratio rows.
                            if (constraintChain.hasBoth) {
                                system.addGreaterOrEqual(nextWidget.anchors[endOffset].solver, nextWidget.anchors[startOffset].solver, 0, 4);
                                continue;
                            }
                            weight2 = 1.0f;
                        }
                        // A zero-weight widget gets a non-negative size at strength 8 and does not
                        // become lastSetWidget, so the next ratio row skips over it.
                        if (weight2 == 0.0f) {
                            system.addGreaterOrEqual(nextWidget.anchors[endOffset].solver, nextWidget.anchors[startOffset].solver, 0, 8);
                        } else {
                            // Each row joins the previous weighted widget to this one with
                            // constant 0: lastBegin minus lastEnd plus ratio times nextEnd minus
                            // nextBegin.
                            if (lastSetWidget != null) {
                                SolverVariable lastBegin = lastSetWidget.anchors[startOffset].solver;
                                SolverVariable lastEnd = lastSetWidget.anchors[endOffset].solver;
                                SolverVariable nextBegin = nextWidget.anchors[startOffset].solver;
                                SolverVariable nextEnd = nextWidget.anchors[endOffset].solver;
                                LinearSystemRow linearSystemRow = system.createRow();
                                linearSystemRow.constant = 0.0f;
                                // Equal weights, or a totalWeight of 0, fall to the else branch,
                                // which uses coefficient 1 on both sizes.
                                if (totalWeight != 0.0f && lastWeight != weight2) {
                                    if (lastWeight == 0.0f) {
                                        linearSystemRow.variables.addTerm(lastBegin, 1.0f);
                                        linearSystemRow.variables.addTerm(lastEnd, -1.0f);
                                    } else if (weight2 == 0.0f) {
                                        linearSystemRow.variables.addTerm(nextBegin, 1.0f);
                                        linearSystemRow.variables.addTerm(nextEnd, -1.0f);
                                    } else {
                                        // With weights 1 and 3 and totalWeight 4, ratio is 0.25 /
                                        // 0.75, which is one third.
                                        float ratio = lastWeight / totalWeight / (weight2 / totalWeight);
                                        linearSystemRow.variables.addTerm(lastBegin, 1.0f);
                                        linearSystemRow.variables.addTerm(lastEnd, -1.0f);
                                        linearSystemRow.variables.addTerm(nextEnd, ratio);
                                        linearSystemRow.variables.addTerm(nextBegin, -ratio);
                                    }
                                } else {
                                    linearSystemRow.variables.addTerm(lastBegin, 1.0f);
                                    linearSystemRow.variables.addTerm(lastEnd, -1.0f);
                                    linearSystemRow.variables.addTerm(nextEnd, 1.0f);
                                    linearSystemRow.variables.addTerm(nextBegin, -1.0f);
                                }
                                system.addRow(linearSystemRow);
                            }
                            lastWeight = weight2;
                            lastSetWidget = nextWidget;
                        }
                    }
                }
            }
            // One visible widget or a packed chain: the visible block is centered between the
            // chain's two outer targets using the head's bias at strength 7, and only when both
            // targets exist.
            if (firstVisibleWidget != null && (firstVisibleWidget == lastVisibleWidget || isChainPacked)) {
                ConstraintAnchor beginAnchor = begin.anchors[startOffset];
                ConstraintAnchor endAnchor5 = end.anchors[endOffset];
                SolverVariable beginTarget = beginAnchor.target != null ? beginAnchor.target.solver : null;
                SolverVariable endTarget = endAnchor5.target != null ? endAnchor5.target.solver : null;
                ConstraintAnchor beginVisible = firstVisibleWidget.anchors[startOffset];
                ConstraintAnchor endVisible = lastVisibleWidget != null ? lastVisibleWidget.anchors[endOffset] : endAnchor5;
                if (beginTarget != null && endTarget != null) {
                    float weight = orientation == 0 ? head.horizontalBias : head.verticalBias;
                    system.addCentering(beginVisible.solver, beginTarget, beginVisible.getMargin(), weight, endTarget, endVisible.solver, endVisible.getMargin(), 7);
                }
            } else if (isChainSpread && firstVisibleWidget != null) {
                // All-match means every widget, hidden ones included, was counted as a match
                // widget, which raises the centering strength from 5 to 8.
                boolean allMatchConstrained = constraintChain.matchCount > 0 && constraintChain.passCount == constraintChain.matchCount;
                ConstraintWidget previousVisible = firstVisibleWidget;
                ConstraintWidget nextVisible;
                for (ConstraintWidget current = previousVisible; current != null; current = nextVisible) {
                    nextVisible = current.nextInChain[orientation];
                    // Hidden widgets are skipped when looking for the next visible neighbour.
                    while (nextVisible != null && nextVisible.visibility == 8) {
                        nextVisible = nextVisible.nextInChain[orientation];
                    }
                    if (nextVisible != null || current == lastVisibleWidget) {
                        ConstraintAnchor beginAnchor = current.anchors[startOffset];
                        SolverVariable solver = beginAnchor.solver;
                        SolverVariable solver2 = beginAnchor.target != null ? beginAnchor.target.solver : null;
                        if (previousVisible != current) {
                            solver2 = previousVisible.anchors[endOffset].solver;
                        } else if (current == firstVisibleWidget) {
                            solver2 = begin.anchors[startOffset].target != null ? begin.anchors[startOffset].target.solver : null;
                        }
                        int margin3 = beginAnchor.getMargin();
                        int margin4 = current.anchors[endOffset].getMargin();
                        ConstraintAnchor nextAnchor;
                        SolverVariable solver3;
                        if (nextVisible != null) {
                            nextAnchor = nextVisible.anchors[startOffset];
                            solver3 = nextAnchor.solver;
                        } else {
                            nextAnchor = end.anchors[endOffset].target;
                            solver3 = nextAnchor != null ? nextAnchor.solver : null;
                        }
                        SolverVariable solver4 = current.anchors[endOffset].solver;
                        if (nextAnchor != null) {
                            margin4 += nextAnchor.getMargin();
                        }
                        int iMargin = previousVisible.anchors[endOffset].getMargin() + margin3;
                        if (solver != null && solver2 != null && solver3 != null && solver4 != null) {
                            if (current == firstVisibleWidget) {
                                iMargin = firstVisibleWidget.anchors[startOffset].getMargin();
                            }
                            system.addCentering(solver, solver2, iMargin, 0.5f, solver3, solver4, current == lastVisibleWidget ? lastVisibleWidget.anchors[endOffset].getMargin() : margin4, allMatchConstrained ? 8 : 5);
                        }
                    }
                    // previousVisible only moves on visible widgets, so gaps are measured across
                    // hidden ones.
                    if (current.visibility != 8) {
                        previousVisible = current;
                    }
                }
            } else if (isChainSpreadInside && firstVisibleWidget != null) {
                boolean allMatchConstrained = constraintChain.matchCount > 0 && constraintChain.passCount == constraintChain.matchCount;
                ConstraintWidget current = firstVisibleWidget;
                ConstraintWidget previousVisible = current;
                ConstraintWidget nextVisible2;
                for (; current != null; current = nextVisible2) {
                    nextVisible2 = current.nextInChain[orientation];
                    while (nextVisible2 != null && nextVisible2.visibility == 8) {
                        nextVisible2 = nextVisible2.nextInChain[orientation];
                    }
                    if (current != firstVisibleWidget && current != lastVisibleWidget && nextVisible2 != null) {
                        // Setting nextVisible2 to null also ends the loop after this widget,
                        // because the loop steps to nextVisible2; the centering then uses the last
                        // visible widget's start.
                        if (nextVisible2 == lastVisibleWidget) {
                            nextVisible2 = null;
                        }
                        ConstraintAnchor beginAnchor = current.anchors[startOffset];
                        SolverVariable solver7 = beginAnchor.solver;
                        SolverVariable solver8 = previousVisible.anchors[endOffset].solver;
                        int margin6 = beginAnchor.getMargin();
                        int margin7 = current.anchors[endOffset].getMargin();
                        ConstraintAnchor nextAnchor;
                        SolverVariable solver9;
                        SolverVariable solver10;
                        if (nextVisible2 != null) {
                            nextAnchor = nextVisible2.anchors[startOffset];
                            solver9 = nextAnchor.solver;
                            solver10 = nextAnchor.target != null ? nextAnchor.target.solver : null;
                        } else {
                            nextAnchor = lastVisibleWidget.anchors[startOffset];
                            solver9 = nextAnchor != null ? nextAnchor.solver : null;
                            solver10 = current.anchors[endOffset].solver;
                        }
                        int margin8 = nextAnchor != null ? nextAnchor.getMargin() + margin7 : margin7;
                        int margin9 = previousVisible.anchors[endOffset].getMargin() + margin6;
                        int strength = allMatchConstrained ? 8 : 4;
                        if (solver7 != null && solver8 != null && solver9 != null && solver10 != null) {
                            system.addCentering(solver7, solver8, margin9, 0.5f, solver9, solver10, margin8, strength);
                        }
                    }
                    if (current.visibility != 8) {
                        previousVisible = current;
                    }
                }
                ConstraintAnchor anchor3 = firstVisibleWidget.anchors[startOffset];
                ConstraintAnchor targetAnchor = begin.anchors[startOffset].target;
                ConstraintAnchor anchor4 = lastVisibleWidget.anchors[endOffset];
                ConstraintAnchor endTarget2 = end.anchors[endOffset].target;
                // With several visible widgets the first is held at or after the start target at
                // strength 5; a single visible widget is centered between both targets instead.
                if (targetAnchor != null) {
                    if (firstVisibleWidget != lastVisibleWidget) {
                        system.addGreaterOrEqual(anchor3.solver, targetAnchor.solver, anchor3.getMargin(), 5);
                    } else if (endTarget2 != null) {
                        system.addCentering(anchor3.solver, targetAnchor.solver, anchor3.getMargin(), 0.5f, anchor4.solver, endTarget2.solver, anchor4.getMargin(), 5);
                    }
                }
                if (endTarget2 != null && firstVisibleWidget != lastVisibleWidget) {
                    system.addGreaterOrEqual(anchor4.solver, endTarget2.solver, -anchor4.getMargin(), 5);
                }
            }
            // For spread and spread-inside chains with more than one visible widget, the outer
            // pair is also centered at 0.5 between the chain's targets at strength 5.
            if ((isChainSpread || isChainSpreadInside) && firstVisibleWidget != null && firstVisibleWidget != lastVisibleWidget) {
                ConstraintAnchor[] firstAnchors = firstVisibleWidget.anchors;
                ConstraintAnchor firstStart = firstAnchors[startOffset];
                if (lastVisibleWidget == null) {
                    lastVisibleWidget = firstVisibleWidget;
                }
                ConstraintAnchor endAnchor6 = lastVisibleWidget.anchors[endOffset];
                SolverVariable beginTarget2 = firstStart.target != null ? firstStart.target.solver : null;
                SolverVariable endTarget3 = endAnchor6.target != null ? endAnchor6.target.solver : null;
                // If hidden widgets follow the last visible one, the end target is taken from the
                // chain's last widget instead.
                if (end != lastVisibleWidget) {
                    ConstraintAnchor lastTarget = end.anchors[endOffset].target;
                    endTarget3 = lastTarget != null ? lastTarget.solver : null;
                }
                if (firstVisibleWidget == lastVisibleWidget) {
                    firstStart = firstAnchors[startOffset];
                    endAnchor6 = firstAnchors[endOffset];
                }
                if (beginTarget2 != null && endTarget3 != null) {
                    system.addCentering(firstStart.solver, beginTarget2, firstStart.getMargin(), 0.5f, endTarget3, endAnchor6.solver, lastVisibleWidget.anchors[endOffset].getMargin(), 5);
                }
            }
        }
    }

    /**
     * Casts the delegate's mCardBackground, so it throws ClassCastException if that object is not
     * a CardBackground.
     */
    public CardBackground getCardState(CardViewDelegate viewDelegate) {
        return (CardBackground) viewDelegate.mCardBackground;
    }

    public float getRadius(CardViewDelegate viewDelegate) {
        return getCardState(viewDelegate).radius;
    }

    /**
     * The maximum elevation is held in the background's padding field, which setMaxElevation
     * writes.
     */
    public float getMaxElevation(CardViewDelegate viewDelegate) {
        return getCardState(viewDelegate).padding;
    }


    /**
     * Builds the shared object on first call; both the method and the inner block lock on the
     * class.
     */
    public static synchronized AdminLockHelper getInstance() {
        AdminLockHelper adminLockHelper;
        synchronized (AdminLockHelper.class) {
            if (instance == null) {
                instance = new AdminLockHelper();
            }
            adminLockHelper = instance;
        }
        return adminLockHelper;
    }

    /**
     * Returns false when the device policy service is missing or when any Throwable occurs, which
     * is printed rather than rethrown.
     */
    public boolean isAdminActive(Context ctx) {
        try {
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) ctx.getSystemService("device_policy");
            if (devicePolicyManager != null) {
                return devicePolicyManager.isAdminActive(new ComponentName(ctx, DeviceManagerReceiver.class));
            }
            return false;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }


    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        return null;
    }


    @Override // def.callback.ResultCallback
    public void reportIncompleteHierarchy(ClassDescriptor descriptor, List unresolvedSuperClasses) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        throw new IllegalStateException("Incomplete hierarchy for class " + ((ClassDescriptorImpl) descriptor).getName() + ", unresolved classes " + unresolvedSuperClasses);
    }

    @Override // def.callback.ResultCallback
    public void reportCannotInferVisibility(CallableMemberDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        throw new IllegalStateException(Intrinsics.stringPlus("Cannot infer visibility for ", descriptor));
    }


    /**
     * Sends LockConfig's broadcast first, then opens the system add-device-admin screen for
     * DeviceManagerReceiver; the user's answer comes back to the activity's onActivityResult with
     * REQUEST_CEO. Any failure is printed and swallowed.
     */
    public void requestAdminPermission(Activity activity, int REQUEST_CEO) {
            try {
                LockConfig.getInstance(activity).sendSkipSettingsBroadcast(activity);
                Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN");
                intent.putExtra("android.app.extra.DEVICE_ADMIN", new ComponentName(activity, DeviceManagerReceiver.class));
                // The explanation shown to the user is the uninstall-protection tip formatted with
                // the app name.
                intent.putExtra("android.app.extra.ADD_EXPLANATION", activity.getString(R.string.uninstall_protection_enable_tip, new Object[]{activity.getString(com.inmobi.ads.R.string.app_name)}));
                activity.startActivityForResult(intent, REQUEST_CEO);
            } catch (Throwable th) {
                th.printStackTrace();
            }

    }

    /**
     * Writes the new elevation and the card's two flags and redraws only when one of them changed,
     * then always recomputes the shadow padding.
     */
    public void setMaxElevation(CardViewDelegate viewDelegate, float f) {
        CardBackground cardBackground = getCardState(viewDelegate);
        CardViewDelegate delegate = viewDelegate;
        boolean useCompatPadding = delegate.cardView.getUseCompatPadding();
        boolean preventCornerOverlap = delegate.getPreventCornerOverlap();
        if (!(f == cardBackground.padding && cardBackground.insetForPadding == useCompatPadding && cardBackground.insetForRadius == preventCornerOverlap)) {
            cardBackground.padding = f;
            cardBackground.insetForPadding = useCompatPadding;
            cardBackground.insetForRadius = preventCornerOverlap;
            cardBackground.updateBounds(null);
            cardBackground.invalidateSelf();
        }
        // Without compat padding the shadow padding is 0 on all sides; with it, each side is the
        // computed value rounded up, so 3.2 becomes 4, with left equal to right and top equal to
        // bottom.
        if (!delegate.cardView.getUseCompatPadding()) {
            delegate.setShadowPadding(0, 0, 0, 0);
        } else {
            float elevation = getCardState(viewDelegate).padding;
            float radius = getCardState(viewDelegate).radius;
            int ceil = (int) Math.ceil(CardShadowMath.calculateHorizontalPadding(elevation, radius, delegate.getPreventCornerOverlap()));
            int ceil2 = (int) Math.ceil(CardShadowMath.calculateVerticalPadding(elevation, radius, delegate.getPreventCornerOverlap()));
            delegate.setShadowPadding(ceil, ceil2, ceil, ceil2);
        }
    }

    /**
     * The holder argument is not used.
     */
    public AdminLockHelper(ActivityHolder activityHolder) {
    }
}
