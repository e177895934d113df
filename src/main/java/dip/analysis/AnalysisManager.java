package dip.analysis;

import org.apache.log4j.Logger;

/**
 *  Manager for analysis objects.
 *  Handles:
 *      analysis instantiation
 *      analysis parameter passing
 *      analysis cache lookup
 *  Provides a (synchronous) simplified interface onto Analysis objects.
 */
public class AnalysisManager {

    private static final Logger sLogger = Logger.getLogger(AnalysisManager.class);

    /**
     *  Private constructor; this is a static class
     */
    private AnalysisManager ()
    {
        super();
    }


    /**
     *  This implementation is blocking; may return a preexisting
     *  Analysis, or generate a new one
     */
    public static Analysis create(Class anAnalysisClass, Parameters aParameters)
    {
        assert(anAnalysisClass != null);
        assert(aParameters != null);

        // check to see if we've already done this analysis
        AnalysisList list = aParameters.phase().analysis();
        // Checks the phase's own list first, so a repeated request with equal Parameters returns
        // the cached instance without calculating again.
        Analysis analysis = list.get(anAnalysisClass, aParameters);

        if(analysis != null)
            return analysis;


        // create instance of analysis class
        try {
            // newInstance() needs an accessible no-argument constructor; without one, a warning is
            // logged and null returned.
            analysis = (Analysis) anAnalysisClass.newInstance();
        } catch (IllegalAccessException e) {
            sLogger.warn("Could not create analysis object: " + anAnalysisClass.getName(), e);
            return null;
        } catch (InstantiationException e) {
            sLogger.warn("Could not create analysis object: " + anAnalysisClass.getName(), e);
            return null;
        }

        // load parameters
        boolean loaded = analysis.loadParameters(aParameters);

        // A subclass may refuse the parameters, for example when no country is set; nothing is
        // cached then.
        if(!loaded)
            return null;


        // do analysis and add to list
        sLogger.debug("Calculating analysis: " + analysis);

        // Only analyses whose calculate() succeeds are cached; a failed one is dropped, so a later
        // request calculates again.
        if(analysis.calculate() )
        {
            // Another thread may have added an equal analysis while this one was calculated.
            synchronized(list)
            {
                Analysis added = list.get(anAnalysisClass, aParameters);
                if(added != null)
                    return added;
                list.add(analysis);
            }

            return analysis;
        }
        else
        {
            sLogger.debug("Discarding useless analysis: " + analysis);

            return null;
        }
    }

}
