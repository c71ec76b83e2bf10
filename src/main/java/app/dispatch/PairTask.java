/*
 * Holds two untyped values plus an int kind and implements several single-method callback
 * interfaces. Each method casts first and second to the types it needs and forwards them. The
 * method that gets called decides what the pair means, and only invoke also switches on kind. Each
 * instance must therefore be built with values of the types its invoked method casts to, or a
 * ClassCastException follows.
 */
package app.dispatch;

import cylalin.activity.AppHelpers;

import com.my.target.A6TMC;
import com.my.target.KTMC;
import com.my.target.LTMC;
import com.my.target.OTMC;
import com.my.target.S5TMC;
import com.my.target.V0TMC;
import com.my.target.nativeads.NativeAdLoader;

import def.errors.ErrorCode;
import def.schema.RecordSchema;
import app.media.model.Metadata;
import def.util.DialogListener;
import def.collect.GrowthPolicy;
import def.collect.ImmutableList;
import def.collect.ListBuilder;
import def.collect.ValueCounter;
import app.transport.events.CounterSink;
import def.batch.BatchTask;
import def.callback.Callbacks;
import def.callback.Provider;
import def.media.MediaDetails;
import def.dispatch.ResultDispatcher;
import def.chunks.ChunkInfo;
import def.provider.ProviderField;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class PairTask
        implements BatchTask.Section, DialogListener.Event, RecordSchema.Group.Factory, Callbacks.Receiver,
        LTMC.BL1, V0TMC.AV1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public PairTask(final Object o, final Object o2, final int kind) {
        this.kind = kind;
        this.first = o;
        this.second = o2;
    }

    @Override
    public List createItems(final int position, final ChunkInfo chunk, final int[] values) {
        final RecordSchema.Params params = (RecordSchema.Params) this.first;
        final String label = (String) this.second;
        final ValueCounter<Integer> counter = RecordSchema.counter;
        final ImmutableList emptyList = ListBuilder.EMPTY;
        AppHelpers.requireNonNegative(4, "initialCapacity");
        // The array starts with room for 4 entries and is grown only when full. For example, the
        // fifth entry makes count 5, which exceeds the length of 4, so the array is copied to
        // GrowthPolicy.Capacity.expand(4, 5) slots.
        Object[] items = new Object[4];
        int count = 0;
        for (int index = 0; index < chunk.count; ++index) {
            final RecordSchema.Entry entry = new RecordSchema.Entry(position, chunk, index, params, values[index], label);
            if (items.length < ++count) {
                items = Arrays.copyOf(items, GrowthPolicy.Capacity.expand(items.length, count));
            }
            items[count - 1] = entry;
        }
        // Only the first count slots are exposed. An empty chunk yields a list of size 0.
        return ListBuilder.asList(items, count);
    }

    @Override
    public void onResult(final Provider provider) {
        final Callbacks.Receiver receiver = (Callbacks.Receiver) this.first;
        final Callbacks.Receiver receiver2 = (Callbacks.Receiver) this.second;
        final int value = ProviderField.value;
        receiver.onResult(provider);
        receiver2.onResult(provider);
    }

    @Override
    public Object flushCounters() {
        final CounterSink sink = (CounterSink) this.first;
        final Map counts = (Map) this.second;
        Objects.requireNonNull(sink);
        for (final Map.Entry entry : (Set<Map.Entry>) counts.entrySet()) {
            sink.store.recordDropped(((Integer) entry.getValue()).intValue(), ErrorCode.Reason.INVALID_PAYLOD, (String) entry.getKey());
        }
        return null;
    }

    @Override
    public void invoke(final Object listener) {
        switch (this.kind) {
            default: {
                final ResultDispatcher.Source source = (ResultDispatcher.Source) this.first;
                final Exception ex = (Exception) this.second;
                ((ResultDispatcher) listener).onError(source, ex);
                return;
            }
            case 2: {
                final ResultDispatcher.Source source = (ResultDispatcher.Source) this.first;
                final MediaDetails details = (MediaDetails) this.second;
                ((ResultDispatcher) listener).onDetailsChanged(source, details);
                return;
            }
            case 3: {
                final ResultDispatcher.Source source = (ResultDispatcher.Source) this.first;
                final Metadata metadata = (Metadata) this.second;
                ((ResultDispatcher) listener).onMetadata(source, metadata);
                return;
            }
        }
    }

    @Override
    public void a(final OTMC otmc, final String s) {
        NativeAdLoader.a((NativeAdLoader) this.first, (LTMC) this.second, (A6TMC) otmc, s);
    }

    @Override
    public void d() {
        S5TMC.b((S5TMC) this.first, (KTMC) this.second);
    }
}
