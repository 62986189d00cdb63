package com.solrerio.common.complication.provider;
