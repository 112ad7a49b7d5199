/*
 * Plain JUnit checks of ArabicNormalizer: letter unification and mark stripping, article removal
 * only at word starts, getOutput tracking the last call, and the order of the steps.
 */
package com.welmezo.welmezo.welmezo;

import com.welmezo.welmezo.welmezo.utils.ArabicNormalizer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NormalizerTest {
    @Test
    public void unifiesLetterFormsAndStripsMarks() {
        // alef with hamza above, below and madda; teh marbuta; alef maksura; fatha, shadda, tanween; tatweel
        assertEquals("اكبر اسلام امن صلاه علي طهور مسلما",
                new ArabicNormalizer("أكبر إسلام آمن صلاة على طَهُور مُسْـلمًا").normalizeWithoutRemove());
    }

    @Test
    public void removesTheArticleOnlyAtWordStarts() {
        // One normalizer is reused, so getOutput reflects whichever normalize method ran last.
        ArabicNormalizer normalizer = new ArabicNormalizer("الصلاة فالصلاة الماءُ والإمام");
        assertEquals("صلاه فالصلاه ماء والامام", normalizer.normalize());
        assertEquals("صلاه فالصلاه ماء والامام", normalizer.getOutput());
        assertEquals("الصلاه فالصلاه الماء والامام", normalizer.normalizeWithoutRemove());
        assertEquals("الصلاه فالصلاه الماء والامام", normalizer.getOutput());
    }

    @Test
    public void articleBeforeHamzaIsRemovedButHamzaAlefIsNoArticle() {
        // normalize removes "ال" before unifying letters. In the first case the article is
        // stripped and the hamza alef then becomes bare. In the second case, hamza alef followed
        // by lam does not match the bare-alef pattern, so it is kept and only afterwards unified.
        assertEquals("امر", new ArabicNormalizer("الأمر").normalize());
        assertEquals("الي", new ArabicNormalizer("إلى").normalize());
    }
}
